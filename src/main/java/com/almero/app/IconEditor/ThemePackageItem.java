/*
 * Holds one theme package's id, package name and label, plus the icon drawables that package
 * provides, looked up by resource name. The common table is searched in full. One operator table
 * is added only for operator codes 0x01 and 0x03, chosen at class load from Model. setupIconArray
 * fills both arrays in table order, leaves null where the package lacks a drawable, and counts
 * what it found in mLoadedIconCount.
 */
package com.almero.app.IconEditor;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

public class ThemePackageItem {

    /**
     * Drawable names every package is searched for. Its length (60) sets
     * DOWNLOADED_COMMON_ICONS_COUNT, and each array index matches the table index.
     */
    public static final String[] COMMON_ICONS_TABLE = {
        "apps_icon_alarm",
        "apps_icon_appsplay",
        "apps_icon_backup",
        "apps_icon_browser",
        "apps_icon_calculator",
        "apps_icon_calendar",
        "apps_icon_calllog",
        "apps_icon_camera",
        "apps_icon_camnote",
        "apps_icon_canvastalk",
        "apps_icon_chrome",
        "apps_icon_cloudlive",
        "apps_icon_contacts",
        "apps_icon_dmb",
        "apps_icon_downloads",
        "apps_icon_edictionary",
        "apps_icon_email",
        "apps_icon_filemanager",
        "apps_icon_gallery",
        "apps_icon_gmail",
        "apps_icon_google",
        "apps_icon_googleplus",
        "apps_icon_googlesetting",
        "apps_icon_local",
        "apps_icon_lots",
        "apps_icon_maps",
        "apps_icon_medialink",
        "apps_icon_memo",
        "apps_icon_message",
        "apps_icon_movie",
        "apps_icon_moviestudio",
        "apps_icon_music",
        "apps_icon_navigation",
        "apps_icon_phone",
        "apps_icon_playbooks",
        "apps_icon_playgame",
        "apps_icon_playmovie",
        "apps_icon_playstore",
        "apps_icon_plustalk",
        "apps_icon_secretbox",
        "apps_icon_settings",
        "apps_icon_simplenote",
        "apps_icon_smartvoice",
        "apps_icon_talk",
        "apps_icon_textaction",
        "apps_icon_thinkfreeoffice",
        "apps_icon_todolist",
        "apps_icon_userguide",
        "apps_icon_vaccine",
        "apps_icon_vaccineinstall",
        "apps_icon_vegacenter",
        "apps_icon_vegaremoteshot",
        "apps_icon_vegastation",
        "apps_icon_vnote",
        "apps_icon_voicerecord",
        "apps_icon_voicesearch",
        "apps_icon_weather",
        "apps_icon_youtube",
        "hotseat_apps",
        "apps_icon_frame"
    };

    /**
     * Names searched only on devices whose operator code is 0x01.
     */
    public static final String[] SKT_ICONS_TABLE = {
        "apps_icon_skt11street",
        "apps_icon_sktappguide",
        "apps_icon_sktbill",
        "apps_icon_sktbtvmobile",
        "apps_icon_sktcloud",
        "apps_icon_sktcyworld",
        "apps_icon_sktdial",
        "apps_icon_sktdmb",
        "apps_icon_skthoppin",
        "apps_icon_sktjoyn",
        "apps_icon_sktlauncher",
        "apps_icon_sktltepack",
        "apps_icon_sktmap",
        "apps_icon_sktmelon",
        "apps_icon_sktmembership",
        "apps_icon_sktmoney",
        "apps_icon_sktnate",
        "apps_icon_sktnateonuc",
        "apps_icon_sktphotopunch",
        "apps_icon_sktremote",
        "apps_icon_sktservice",
        "apps_icon_sktstore",
        "apps_icon_sktstouch",
        "apps_icon_skttfreemium",
        "apps_icon_skttmode",
        "apps_icon_sktwallet",
        "apps_icon_sktworld"
    };

    /**
     * Names searched only on devices whose operator code is 0x03.
     */
    public static final String[] LGT_ICONS_TABLE = {
        "apps_icon_lgtafrica",
        "apps_icon_lgtapp",
        "apps_icon_lgtbell",
        "apps_icon_lgtbox",
        "apps_icon_lgtcgames",
        "apps_icon_lgtgamestore",
        "apps_icon_lgtmnet",
        "apps_icon_lgtnavi",
        "apps_icon_lgtservicecenter",
        "apps_icon_lgtsetting",
        "apps_icon_lgtshopping",
        "apps_icon_lgtstore",
        "apps_icon_lgttag",
        "apps_icon_lgttmoney",
        "apps_icon_lgttv",
        "apps_icon_lgtuwa",
        "apps_icon_lgtvolte",
        "apps_icon_lgtwallet",
        "apps_icon_lgtwebtoon"
    };

    /**
     * Hand-kept sizes for the operator tables; 27 and 19 equal the two table lengths.
     * setupIconArray indexes a table up to its count, so a count larger than its table throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int DOWNLOADED_KT_ICON_COUNT  = 0;
    public static final int DOWNLOADED_SKT_ICON_COUNT = 27;
    public static final int DOWNLOADED_LGT_ICON_COUNT = 19;

    public static final int DOWNLOADED_COMMON_ICONS_COUNT = COMMON_ICONS_TABLE.length;
    /**
     * Evaluated when the class loads, which runs Model's detection. Operator 0x01 gives 27, 0x03
     * gives 19, and 0x02 or anything else gives 0, making the total 87, 79 or 60.
     */
    public static final int DOWNLOADED_OPERATOR_ICONS_COUNT = Model.is(Model.SK_TELECOM) ? DOWNLOADED_SKT_ICON_COUNT :
                                                              Model.is(Model.KT) ? DOWNLOADED_KT_ICON_COUNT : Model.is(Model.LG_U_PLUS) ? DOWNLOADED_LGT_ICON_COUNT : 0;
    public static final int DOWNLOADED_TOTAL_ICON_COUNT = DOWNLOADED_COMMON_ICONS_COUNT + DOWNLOADED_OPERATOR_ICONS_COUNT;

    public int mId;
    public String mPackage;
    public String mName;
    /**
     * Sized from the static counts, so every instance matches the device's operator. Entries stay
     * null until setupIconArray runs.
     */
    public BitmapDrawable mCommonIcons[] = new BitmapDrawable[DOWNLOADED_COMMON_ICONS_COUNT];
    public BitmapDrawable mOperatorIcons[] = new BitmapDrawable[DOWNLOADED_OPERATOR_ICONS_COUNT];
    public int mLoadedIconCount;

    public ThemePackageItem(int id, String pkg, String name){
        mId = id;
        mPackage = pkg;
        mName = name;
    }

    /**
     * r both resolves names in mPackage and loads the drawables, so it is expected to be that
     * package's Resources. Each drawable is cast to BitmapDrawable, so a named resource of another
     * drawable type makes this throw ClassCastException.
     */
    public void setupIconArray(Resources r){
        int i;

        // Reset first, so calling setupIconArray again recounts instead of adding to the previous
        // total.
        mLoadedIconCount = 0;
        for(i = 0; i < DOWNLOADED_COMMON_ICONS_COUNT; i++){
            if (r.getIdentifier(COMMON_ICONS_TABLE[i], "drawable", mPackage) == 0){
                //If there is no resource
                mCommonIcons[i] = null;
            } else {
                mCommonIcons[i] = (BitmapDrawable) r.getDrawable(r.getIdentifier(COMMON_ICONS_TABLE[i], "drawable", mPackage));
                mLoadedIconCount++;
            }
        }
        // The count is nonzero only for operator 0x01 or 0x03, which are exactly the two branches
        // inside. The branch taken therefore reads the table whose length set the count.
        if (DOWNLOADED_OPERATOR_ICONS_COUNT > 0){
            for(i = 0; i < DOWNLOADED_OPERATOR_ICONS_COUNT; i++){
                if (Model.is(Model.SK_TELECOM)){
                    if (r.getIdentifier(SKT_ICONS_TABLE[i], "drawable", mPackage) == 0){
                        //If there is no resource
                        mOperatorIcons[i] = null;
                    } else {
                        mOperatorIcons[i] = (BitmapDrawable) r.getDrawable(r.getIdentifier(SKT_ICONS_TABLE[i], "drawable", mPackage));
                        mLoadedIconCount++;
                    }
                } else if (Model.is(Model.LG_U_PLUS)){
                    if (r.getIdentifier(LGT_ICONS_TABLE[i], "drawable", mPackage) == 0){
                        //If there is no resource
                        mOperatorIcons[i] = null;
                    } else {
                        mOperatorIcons[i] = (BitmapDrawable) r.getDrawable(r.getIdentifier(LGT_ICONS_TABLE[i], "drawable", mPackage));
                        mLoadedIconCount++;
                    }
                }
            }
        }
    }

}
