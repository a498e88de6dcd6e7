// match 1003
dh(14,6,2030,0);
mc(0,1003,0,0,"18:00",192,0,"Spain","","",196,0,"Netherlands","","Week: 1<br><a href=main.aspx?stadium=3><img src=/img/pitch.png>Santiago Bernabeu</a>",0);
