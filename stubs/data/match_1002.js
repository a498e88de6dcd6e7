// match 1002
dh(19,7,2026,0);
mc(0,1002,0,0,"15:00",177,0,"Mexico","p|23|30|Lozano~o|61|31|Vega","3|2",187,0,"Cameroon","g|40|40|Mbarga~y|52|41|Eto~g|90|42|Ngadeu","Week: 7<br>Spectators: 82500<br><a href=main.aspx?stadium=2><img src=/img/pitch.png>MetLife Stadium</a>",0);
