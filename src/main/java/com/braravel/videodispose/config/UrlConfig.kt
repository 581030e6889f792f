/*
 * Collects the server endpoints the app calls, all on one host. The API paths are grouped by
 * segment: user, process, pay, price, version, other and courtyard. Two static policy pages sit
 * apart from the API paths. The object only holds strings, so request building and response
 * handling happen wherever these fields are read.
 */
package com.braravel.videodispose.config

/**
 * Members are var rather than const, so any endpoint can be reassigned at runtime. Code that reads
 * a field after the change sees the new value.
 */
object UrlConfig {
    var homeUrl= "https://media.videoapp.example/video/other/home"
    var esotericaPage= "https://media.videoapp.example/video/other/esotericaPage"
    var login= "https://media.videoapp.example/video/user/login"
    var getUserInfo= "https://media.videoapp.example/video/user/getUserInfo"
    var refreshToken= "https://media.videoapp.example/video/user/refreshToken"
    var getFreshVersion = "https://media.videoapp.example/video/version/getFreshVersion"
    var uploadToken= "https://media.videoapp.example/video/process/uploadToken"
    var feedback= "https://media.videoapp.example/video/other/feedback"
    var xhsImage= "https://media.videoapp.example/video/process/xhsImage"
    var videoRemoval= "https://media.videoapp.example/video/process/videoRemoval"
    var getPrices= "https://media.videoapp.example/video/price/getPrices"
    /**
     * getPayNo, payMoney and getStatus share the pay segment.
     */
    var getPayNo= "https://media.videoapp.example/video/pay/getPayNo"
    var payMoney= "https://media.videoapp.example/video/pay/payMoney"
    var getStatus= "https://media.videoapp.example/video/pay/getStatus"
    var  signInInfo= "https://media.videoapp.example/video/user/signInInfo"
    var  signIn= "https://media.videoapp.example/video/user/signIn"
    var  shearData= "https://media.videoapp.example/video/user/shearData"
    var  drawShearNum= "https://media.videoapp.example/video/user/drawShearNum"
    var  judgeVip= "https://media.videoapp.example/video/user/judgeVip"
    var  imageProcess= "https://media.videoapp.example/video/process/imageProcess"
    var  queryResourcePoolList= "https://media.videoapp.example/video/other/queryResourcePoolList"
    /**
     * The field name differs from its path, which ends in stimulateNum under the user segment.
     */
    var  addVipNumber= "https://media.videoapp.example/video/user/stimulateNum"
    var  courtyardList= "https://media.videoapp.example/video/courtyard/list"
    var  courtyardDetailList= "https://media.videoapp.example/video/courtyard/detailList"
    var  detailById= "https://media.videoapp.example/video/courtyard/detailById"
    var  cancel= "https://media.videoapp.example/video/user/cancel"
    /**
     * agreement and privacy point at HTML pages under serverassets/policy instead of the video API
     * path.
     */
    var  agreement= "http://media.videoapp.example/serverassets/policy/agreement.html"
    var  privacy= "http://media.videoapp.example/serverassets/policy/privacy.html"
}
