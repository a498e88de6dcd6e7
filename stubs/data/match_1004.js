// match 1004
dh(15,6,2030,0);
mc(0,1004,0,0,"21:00",200,0,"Chile","","",203,0,"Australia","","Week: 1<br><a href=main.aspx?stadium=4><img src=/img/pitch.png>Estadio Centenario</a>",0);
