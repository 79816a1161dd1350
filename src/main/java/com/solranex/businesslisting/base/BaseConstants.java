/*
 * Holds the app's server addresses and the download folder as interface constants, so any class
 * can read them directly or inherit them by implementing the interface. Every endpoint is a base
 * string plus a path: CompanyApp endpoints hang off URL and account endpoints off COMMON_URL, both
 * on the host named by IP.
 */
package com.solranex.businesslisting.base;

import android.os.Environment;

public interface BaseConstants {
    String IP = "listing.example";

    /**
     * Plain HTTP variant of URL; the endpoint constants below are built from URL and COMMON_URL,
     * both HTTPS.
     */
    String testURL = "http://api." + IP + "/CompanyApp/";    //  测试地址
    String URL = "https://api." + IP + "/CompanyApp/";    //正式地址



    String COMMON_URL = "https://api." + IP + "/App/";
    String Modify_Url = COMMON_URL + "Modify";
    String ModifyPw_Url = COMMON_URL + "ModifyPw";
    String ModifyUserName_Url = COMMON_URL + "ModifyUserName";
    String ProductData_Url = URL + "ProductData";
    String register_Url = COMMON_URL + "register";
    String ZixunList_Url = URL + "indinfo";
    /**
     * Resolves to COMMON_URL followed by Login, so changing IP moves every endpoint at once.
     */
    String Login_Url = COMMON_URL + "Login";
    String ForgotPsw_Url = COMMON_URL + "ResetPassword";
    String Collect_Url = URL + "Collect";

    String SharedNumber_URL = URL + "SharedNumber";
    String NEW_ACTIVITY_URL = URL + "Activities";
    String FreeMembership_URL = URL + "FreeMembership";  // 免费加入会员
    String FreeMembershipShared_URL = URL + "FreeMembershipShared";
    String Join_Url = URL + "Join";

    String Home_URL = URL + "Home";
    String Top_URL = URL + "Top";
    String TopList = URL + "TopList";
    String HotSearch_URL = URL + "HotSearch";    //热门搜索
    String ProductData_URL = URL + "ProductData";
    String Advertisement_URL = URL + "Advertisement";
    String SEARCH_URL = URL + "Search";



    String HOT_URL = COMMON_URL + "CountryData";
    String VersionLog = URL + "/VersionLog";

    String CheckUser2_Url = COMMON_URL + "CheckUser2";
    String GetVerifyCode2_Url = COMMON_URL + "GetVerifyCode2";
    String FeedbackHistory15_Url = COMMON_URL + "FeedbackHistory15";   //我的反馈
    String UploadText_Url = COMMON_URL + "UploadText"; //用户反馈
    String UploadAudio_Url = COMMON_URL + "UploadAudio";  //上传录音


    String CollectRemove_Url = URL + "CollectRemove";
    String CollectCheck_Url = URL + "CollectCheck";
    String CollectList_Url = URL + "CollectList";
    String CollectCount_URL = URL + "CollectCount";

    String CHECK_UP_URL = URL + "Version";


    /**
     * Evaluated once when the interface is initialized, under the external storage root.
     */
    String SAVE_APK_PATH = Environment.getExternalStorageDirectory() + "/NCMLDownloads";
}
