/*
 * libadblock: the native side of com.tellalin.browser.adblock.AdblockEngine.
 *
 * A rules file holds one rule a line; blank lines and lines starting with '#' or '!' are skipped.
 * A rule without '/', '*', '?', '=' or ':' is a host: it blocks that host and every subdomain of it.
 * Any other rule is a URL substring: it blocks every URL that contains it. Each init call adds the
 * rules of one file to those already loaded.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <pthread.h>

typedef struct {
    char **items;
    size_t count, cap;
} rule_list;

static rule_list hosts, substrings;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int add_rule(rule_list *list, const char *rule, size_t len) {
    if (list->count == list->cap) {
        size_t cap = list->cap ? list->cap * 2 : 64;
        char **items = realloc(list->items, cap * sizeof(char *));
        if (!items) return 0;
        list->items = items;
        list->cap = cap;
    }
    char *copy = malloc(len + 1);
    if (!copy) return 0;
    for (size_t i = 0; i < len; i++) copy[i] = (char) tolower((unsigned char) rule[i]);
    copy[len] = '\0';
    list->items[list->count++] = copy;
    return 1;
}

static int host_listed(const char *host) {
    size_t hlen = strlen(host);
    for (size_t i = 0; i < hosts.count; i++) {
        const char *rule = hosts.items[i];
        size_t rlen = strlen(rule);
        if (rlen > hlen || strcasecmp(host + hlen - rlen, rule) != 0) continue;
        if (rlen == hlen || host[hlen - rlen - 1] == '.') return 1;
    }
    return 0;
}

/* Copies the host part of url ("scheme://user@host:port/path") into out, lower case. */
static void url_host(const char *url, char *out, size_t size) {
    const char *p = strstr(url, "://");
    p = p ? p + 3 : url;
    const char *end = p + strcspn(p, "/?#");
    const char *at = memchr(p, '@', (size_t) (end - p));
    if (at) p = at + 1;
    const char *colon = memchr(p, ':', (size_t) (end - p));
    if (colon) end = colon;
    size_t n = (size_t) (end - p);
    if (n >= size) n = size - 1;
    for (size_t i = 0; i < n; i++) out[i] = (char) tolower((unsigned char) p[i]);
    out[n] = '\0';
}

static int url_listed(const char *url) {
    char host[256];
    url_host(url, host, sizeof host);
    if (host[0] && host_listed(host)) return 1;
    size_t len = strlen(url);
    char *lower = malloc(len + 1);
    if (!lower) return 0;
    for (size_t i = 0; i <= len; i++) lower[i] = (char) tolower((unsigned char) url[i]);
    int found = 0;
    for (size_t i = 0; i < substrings.count && !found; i++) found = strstr(lower, substrings.items[i]) != NULL;
    free(lower);
    return found;
}

JNIEXPORT jboolean JNICALL
Java_com_tellalin_browser_adblock_AdblockEngine_init(JNIEnv *env, jclass cls, jobject context, jstring filepath, jstring prefix) {
    (void) cls; (void) context; (void) prefix;
    if (!filepath) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, filepath, NULL);
    if (!path) return JNI_FALSE;
    FILE *f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, filepath, path);
    if (!f) return JNI_FALSE;
    char line[4096];
    int ok = 1;
    pthread_mutex_lock(&lock);
    while (ok && fgets(line, sizeof line, f)) {
        char *s = line;
        while (isspace((unsigned char) *s)) s++;
        size_t len = strlen(s);
        while (len && isspace((unsigned char) s[len - 1])) len--;
        if (!len || *s == '#' || *s == '!') continue;
        int host = strcspn(s, "/*?=:") >= len;
        ok = add_rule(host ? &hosts : &substrings, s, len);
    }
    pthread_mutex_unlock(&lock);
    fclose(f);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_tellalin_browser_adblock_AdblockEngine_matches(JNIEnv *env, jclass cls, jstring url, jstring referrer) {
    (void) cls; (void) referrer;
    if (!url) return JNI_FALSE;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    if (!u) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    int hit = url_listed(u);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
    return hit ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_tellalin_browser_adblock_AdblockEngine_hostMatches(JNIEnv *env, jclass cls, jstring host) {
    (void) cls;
    if (!host) return JNI_FALSE;
    const char *h = (*env)->GetStringUTFChars(env, host, NULL);
    if (!h) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    int hit = host_listed(h);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, host, h);
    return hit ? JNI_TRUE : JNI_FALSE;
}
