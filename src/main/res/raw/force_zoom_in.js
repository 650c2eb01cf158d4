function removeViewPort(force){
var metas=document.getElementsByName('viewport');
for(var i=0;i<metas.length;i++){
var meta=metas[i];
if(force){
if(meta.getAttribute('data-original')===null){meta.setAttribute('data-original',meta.getAttribute('content')||'');}
meta.setAttribute('content','width=device-width, initial-scale=1, minimum-scale=0.1, maximum-scale=10, user-scalable=yes');
}else if(meta.getAttribute('data-original')!==null){
meta.setAttribute('content',meta.getAttribute('data-original'));
meta.removeAttribute('data-original');
}
}
}
