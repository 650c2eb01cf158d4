/*
 * Holds one process-wide AES key and IV, generated lazily on a background thread and used to build
 * AES/CBC ciphers. startKeyLoading submits a single FutureTask under the lock; getKey(true) starts
 * it if needed, blocks on its result and stores it in the shared key field. Storing posts a
 * main-thread notification that releases each registered Releasable. createCipher goes through
 * getKey(true), so it may block until generation finishes.
 */
package app.crypto;

import app.common.util.MainThread;
import app.tabs.collections.DeferredList;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加/解密
 * 在后台线程中初始化，不影响主线程
 */
public class AesKeyManager {

    /**
     * 密钥
     */
    public static class KeyIvPair {

        public final Key key;
        /**
         * Sixteen random bytes, the AES block size that CBC requires for its IV.
         */
        public final byte[] iv;

        public KeyIvPair(Key key, byte[] iv) {
            this.key = key;
            this.iv = iv;
        }
    }

    /**
     * 密钥通知监听
     */
    public interface Releasable {
        // 通知接口
        void release();
    }

    public final DeferredList<Releasable> listeners =
            new DeferredList<Releasable>();

    // 初始化密钥时的同步锁
    public final Object lock = new Object();

    /**
     * Null until getKey(true) stores the task result; once non-null, later results do not replace
     * it.
     */
    public KeyIvPair key;
    /**
     * Created at most once, inside the lock; a null result stays in the completed future and is
     * returned again by later gets.
     */
    public FutureTask<KeyIvPair> keyFuture;

    // 单例模式
    public static class InstanceHolder {
        public static AesKeyManager instance = new AesKeyManager();
        public static AesKeyManager getInstance() {
            return instance;
        }
    }

    /**
     * 随机数产生器
     */
    public SecureRandomReader randomReader = new SecureRandomReader();


    public static AesKeyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public AesKeyManager() {

    }

    /**
     * 创建密钥任务
     */
    public final Callable<KeyIvPair> createKeyTask() {
        return new Callable<KeyIvPair>() {
            @SuppressLint("TrulyRandom")
            @Override
            public KeyIvPair call() {
                try {

                    byte[] iv = randomReader.readRandomBytes(16);
                    SecureRandom secureRandom =
                            SecureRandom.getInstance("SHA1PRNG");
                    // Seeded with 16 bytes from /dev/urandom before generating; a failed read
                    // throws IOException, which ends in a null result.
                    RandomSeeder.seedRandom(secureRandom);
                    KeyGenerator generator = KeyGenerator.getInstance("AES");

                    generator.init(128, secureRandom);

                    return new KeyIvPair(generator.generateKey(), iv);
                } catch (IOException ex) {

                } catch (GeneralSecurityException ex) {

                }
                return null;
            }
        };
    }

    /**
     * 生成Cipher对象
     *
     * @param opMode {@code Cipher.ENCRYPT_MODE}或{@code Cipher.DECRYPT_MODE}
     */
    public Cipher createCipher(int opMode) {
        // Blocks until the key task finishes; a null key yields a null cipher.
        KeyIvPair key1 = getKey(true);
        if (key1 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Every cipher gets the same shared key and IV, so data encrypted here decrypts with a
            // DECRYPT_MODE cipher from this method.
            cipher.init(opMode, key1.key, new IvParameterSpec(key1.iv));
            return cipher;
        } catch (GeneralSecurityException ex) {
            return null;
        }
    }

    /**
     * 通知所有监听对象加密密钥已经获得
     */
    public final void notifyListeners() {
        for (Releasable r : listeners) {
            r.release();
        }
    }

    /**
     * 获取加解密密钥
     *
     * @param generate true-获取密钥并且初始化
     * @return a pair of the key and IV, or null, if loading failed
     * or the key was not present yet and initializing was set to false
     */
    public KeyIvPair getKey(boolean generate) {
        if (key == null && generate) {
            startKeyLoading();
            KeyIvPair newKey = null;
            try {
                // Interruption or an exception thrown by the task is rethrown unchecked.
                newKey = keyFuture.get();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
            synchronized (lock) {
                // Rechecked under the lock so a key already stored by another waiting thread is
                // kept and no extra notification is posted.
                if (key == null) {
                    key = newKey;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners();
                        }
                    });
                }
            }
        }
        return key;
    }

    /**
     * 开始初始化密钥
     */
    public void startKeyLoading() {
        if (key != null) {
            return;
        }
        synchronized (lock) {
            // The check inside the lock keeps two racing callers from submitting two tasks; the
            // unlocked check above skips locking once a key exists.
            if (keyFuture == null) {

                keyFuture = new FutureTask<KeyIvPair>(createKeyTask());
                AsyncTask.THREAD_POOL_EXECUTOR.execute(keyFuture);
            }
        }
    }
}
