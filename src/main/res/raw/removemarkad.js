(function (rules) {
  var hidden = 0;
  for (var r = 0; r < rules.length; r++) {
    var attr = rules[r].type === 'image' ? 'src' : 'href';
    var nodes = document.getElementsByTagName(rules[r].type === 'image' ? 'img' : 'a');
    for (var i = 0; i < nodes.length; i++) {
      if (nodes[i][attr] === rules[r].url && nodes[i].style.display !== 'none') {
        nodes[i].style.display = 'none';
        hidden++;
      }
    }
  }
  window.bosebrowser.onBlockAdComplete(location.href, hidden);
})
