package com.solranex.businesslisting.select_address;

/**
 * Region names for the domestic search wheels (the regions of AddressData, names only),
 * index-parallel: PROVINCES[p], CITIES[p][c], COUNTIES[p][c][q]. "不限" heads each level.
 */
public class AddressData2 {

    public static final String[] PROVINCES = {"不限", "河南省", "辽宁省", "山东省", "山西省"};

    public static final String[][] CITIES = {
            {"不限"},
            {"不限", "郑州市", "洛阳市"},
            {"不限", "鞍山市", "营口市"},
            {"不限", "济南市", "淄博市"},
            {"不限", "太原市", "阳泉市"},
    };

    public static final String[][][] COUNTIES = {
            {{"不限"}},
            {{"不限"}, {"不限", "中原区", "金水区", "巩义市", "新密市", "登封市"}, {"不限", "西工区", "新安县", "偃师市"}},
            {{"不限"}, {"不限", "铁东区", "海城市"}, {"不限", "站前区", "大石桥市"}},
            {{"不限"}, {"不限", "历下区", "市中区"}, {"不限", "淄川区", "张店区", "博山区"}},
            {{"不限"}, {"不限", "小店区", "迎泽区"}, {"不限", "城区", "矿区", "郊区"}},
    };
}
