function pure_readmode(color){
var css=document.getElementById('pure_readmode_style');
if(!css){
css=document.createElement('style');
css.id='pure_readmode_style';
css.type='text/css';
(document.head||document.documentElement).appendChild(css);
}
css.textContent='html,body,div,section,article,main,p,td,li{background-color:'+color+' !important;}';
}
