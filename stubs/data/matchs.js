// match table: one day call opens a match day, each match call below it is one match
dh(18,7,2026,0);
mc(0,1001,0,0,"16:00",168,0,"Brazil","g|12|10|Silva~y|35|11|Costa~g|78|12|Lima","2|1",176,0,"Croatia","g|55|20|Modric~r|88|21|Kovac","Week: 7<br>Spectators: 61500<br><a href=main.aspx?stadium=1><img src=/img/pitch.png>Hard Rock Stadium</a>",0);
dh(19,7,2026,0);
mc(0,1002,0,0,"15:00",177,0,"Mexico","p|23|30|Lozano~o|61|31|Vega","3|2",187,0,"Cameroon","g|40|40|Mbarga~y|52|41|Eto~g|90|42|Ngadeu","Week: 7<br>Spectators: 82500<br><a href=main.aspx?stadium=2><img src=/img/pitch.png>MetLife Stadium</a>",0);
dh(14,6,2030,0);
mc(0,1003,0,0,"18:00",192,0,"Spain","","",196,0,"Netherlands","","Week: 1<br><a href=main.aspx?stadium=3><img src=/img/pitch.png>Santiago Bernabeu</a>",0);
dh(15,6,2030,0);
mc(0,1004,0,0,"21:00",200,0,"Chile","","",203,0,"Australia","","Week: 1<br><a href=main.aspx?stadium=4><img src=/img/pitch.png>Estadio Centenario</a>",0);
