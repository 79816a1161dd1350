package com.solranex.businesslisting.select_address;

/**
 * Region names for the domestic search wheels: provinces, their cities and the cities' counties,
 * index-parallel. "不限" heads each level, so a province or a city alone can be picked.
 */
public class AddressData2 {

    public static final String[] PROVINCES = {"不限", "河南省", "山东省", "辽宁省", "北京市"};

    public static final String[][] CITIES = {
            {"不限"},
            {"不限", "郑州市", "洛阳市", "平顶山市"},
            {"不限", "淄博市", "济南市"},
            {"不限", "鞍山市", "营口市"},
            {"不限", "北京市"}
    };

    public static final String[][][] COUNTIES = {
            {{"不限"}},
            {{"不限"},
                    {"不限", "市辖区", "巩义市", "新密市", "登封市", "荥阳市"},
                    {"不限", "市辖区", "偃师市", "新安县"},
                    {"不限", "市辖区", "汝州市", "宝丰县"}},
            {{"不限"},
                    {"不限", "市辖区", "博山区", "淄川区"},
                    {"不限", "市辖区", "章丘区"}},
            {{"不限"},
                    {"不限", "市辖区", "海城市", "岫岩满族自治县"},
                    {"不限", "市辖区", "大石桥市", "盖州市"}},
            {{"不限"},
                    {"不限", "海淀区", "朝阳区"}}
    };
}
