/*
 * Holds a fixed region table as index-parallel arrays. A province index p picks PROVINCES[p] and
 * P_ID[p]. A city index c picks CITIES[p][c] and C_ID[p][c]. A county index q picks
 * COUNTIES[p][c][q] and C_C_ID[p][c][q]. Names and ids must keep equal lengths at every level, or
 * one index would yield a mismatched or missing id.
 */
package com.solranex.businesslisting.select_address;

/**
 * 省市区数据: names and ids, index-parallel. Each level starts with "不限" (id 0).
 * PROVINCES[p], CITIES[p][c], COUNTIES[p][c][q]; P_ID, C_ID, C_C_ID hold the same shape of ids.
 */
public class AddressData {

    public static final String[] PROVINCES = {"不限", "河南省", "辽宁省", "山东省", "山西省"};

    public static final int[] P_ID = {0, 410000, 210000, 370000, 140000};

    /**
     * Example: p = 1 gives 河南省 with id 410000, and c = 1 under it gives 郑州市 with C_ID 410100.
     */
    public static final String[][] CITIES = {
            {"不限"},
            {"不限", "郑州市", "洛阳市"},
            {"不限", "鞍山市", "营口市"},
            {"不限", "济南市", "淄博市"},
            {"不限", "太原市", "阳泉市"},
    };

    public static final int[][] C_ID = {
            {0},
            {0, 410100, 410300},
            {0, 210300, 210800},
            {0, 370100, 370300},
            {0, 140100, 140300},
    };

    public static final String[][][] COUNTIES = {
            {{"不限"}},
            {{"不限"}, {"不限", "中原区", "金水区", "巩义市", "新密市", "登封市"}, {"不限", "西工区", "新安县", "偃师市"}},
            {{"不限"}, {"不限", "铁东区", "海城市"}, {"不限", "站前区", "大石桥市"}},
            {{"不限"}, {"不限", "历下区", "市中区"}, {"不限", "淄川区", "张店区", "博山区"}},
            {{"不限"}, {"不限", "小店区", "迎泽区"}, {"不限", "城区", "矿区", "郊区"}},
    };

    public static final int[][][] C_C_ID = {
            {{0}},
            {{0}, {0, 410102, 410105, 410181, 410183, 410185}, {0, 410303, 410323, 410381}},
            {{0}, {0, 210302, 210381}, {0, 210802, 210882}},
            {{0}, {0, 370102, 370103}, {0, 370302, 370303, 370304}},
            {{0}, {0, 140105, 140106}, {0, 140302, 140303, 140311}},
    };
}
