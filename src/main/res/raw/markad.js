(function (url, type) {
  var attr = type === 'image' ? 'src' : 'href';
  var tag = type === 'image' ? 'img' : 'a';
  var nodes = document.getElementsByTagName(tag);
  for (var i = 0; i < nodes.length; i++) {
    if (nodes[i][attr] === url) {
      nodes[i].style.display = 'none';
      window.bosebrowser.markAdBlockRule(JSON.stringify({type: type, url: url}), location.href);
      return;
    }
  }
})
