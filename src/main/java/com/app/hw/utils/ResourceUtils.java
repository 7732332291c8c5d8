/*
 * Looks up resource ids by name at run time in the package of CommonInit.mContext, with one method
 * per resource type such as layouts, views, strings and drawables.
 */
package com.app.hw.utils;

import com.app.hw.commom.CommonInit;

public class ResourceUtils{

    /**
     * 根據資源名稱獲取資源id
     */
    public static int getLayoutId(String str) {
        // Returns 0 when CommonInit.mContext has not been set. getIdentifier also returns 0 for an
        // unknown name, so callers cannot tell the two cases apart and should check for 0 before
        // use.
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "layout", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getViewId(String str){
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "id", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getStringId(String str){
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "string", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getColorId(String str) {
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "color", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getStyleId(String str){
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "style", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getDrawableId(String str) {
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "drawable", CommonInit.mContext.getPackageName()) : 0;
    }
    /**
     * Despite the name, this returns the id of an array resource, not its contents.
     */
    public static int getArray(String str) {
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "array", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getDimenId(String str){
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "dimen", CommonInit.mContext.getPackageName()) : 0;
    }
    public static int getMipmapId(String str){
        return CommonInit.mContext != null ? CommonInit.mContext.getResources().getIdentifier(str, "mipmap", CommonInit.mContext.getPackageName()) : 0;
    }
}
