/*
 * Maps each recharge entry point to the short code string sent as the type field, and Unkwon
 * carries an empty code.
 */
package com.galmeto.base.service.recharge

/*充值类型*/
enum class RechargeType(var type:String){
    Unkwon(""),
    MainPageIcon("sc"),
    Gift("lwl"),
    GiftCoinLack("lwlyebz"),
    Game("yx"),
    MePage("grzx"),
    NobleUpgrade("gzsj"),
    Page("ym"),
    AnchorProtect("sh"),
    BeautyAccount("lh"),
    LackCoin("yebz"),
    SANGUO("sg"),
}
