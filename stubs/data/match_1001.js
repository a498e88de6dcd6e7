// match 1001
dh(18,7,2026,0);
mc(0,1001,0,0,"16:00",168,0,"Brazil","g|12|10|Silva~y|35|11|Costa~g|78|12|Lima","2|1",176,0,"Croatia","g|55|20|Modric~r|88|21|Kovac","Week: 7<br>Spectators: 61500<br><a href=main.aspx?stadium=1><img src=/img/pitch.png>Hard Rock Stadium</a>",0);
