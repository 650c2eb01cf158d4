javascript:(function(){
if(document.getElementById('vs_night_mode_style')){return;}
var css=document.createElement('style');
css.id='vs_night_mode_style';
css.type='text/css';
css.textContent='html,body,div,section,article,header,footer,nav,aside,main,table,tr,td,th,ul,ol,li,p,span,form,input,textarea,select,button{background-color:#1e1e1e !important;color:#b0b0b0 !important;border-color:#333 !important;}'
+'a,a *{color:#6f9fd8 !important;}'
+'img,video,canvas,svg{opacity:0.75;}';
(document.head||document.documentElement).appendChild(css);
})();
