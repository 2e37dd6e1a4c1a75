/*
 * Holds the server endpoints as string constants: a host origin, a base path, an upload path and a
 * private protected-path prefix. Every named endpoint is formed by appending "/name.do" to that
 * prefix, except the token endpoint, which is built on the base path. Each String constant is
 * static final and built only from literals and other constants, so Java treats it as a
 * compile-time constant and copies its value into every class that reads it; a changed address
 * takes effect only in classes that are recompiled. The two int fields at the end are the only
 * mutable state, and the whole process shares them.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

/**
 * 全局配置
 */
public class GlobalConfig {
    /**
     * The bare origin, with scheme, host and port. The three base strings below spell out the same
     * origin literally instead of building on this field, so moving to another host or port means
     * editing all four together, or the endpoints will point at different servers.
     */
    public static final String IUrl="https://api.repair-service.example:7070";
    /**
     * The base path of the app's API. Get_Token is formed by appending "/oauth/token" directly to
     * it, so the token endpoint lies outside the protected prefix that every other endpoint uses.
     */
    public static final String Url="https://api.repair-service.example:7070/xxapp";
    /**
     * Upload location ending in a slash, so a relative file name can be appended without adding a
     * separator. Like IUrl, no endpoint in this class is built from it.
     */
    public static final String ImageURL="https://api.repair-service.example:7070/upload/";
    /**
     * Private prefix under the base path that every ".do" endpoint is concatenated onto, so other
     * classes see only the finished URLs. For example, Login evaluates to this prefix followed by
     * "/login.do". A new endpoint follows the same pattern, CommMethod + "/name.do".
     */
    private static final String CommMethod="https://api.repair-service.example:7070/xxapp/protect";
    //todo 获取token
    public static final String Get_Token = Url + "/oauth/token";
    // todo 查询登录是否有效
    public static final String getLogIsTrue = CommMethod + "/getLogIsTrue.do";
    // todo 登录
    public static final String Login = CommMethod + "/login.do";
    // todo 扫码获取客户信息
    public static final String scanQRcodeGetCustomerInformation = CommMethod + "/scanQRcodeGetCustomerInformation.do";
    // todo 根据订单Id查询订单详情
    public static final String getOrderRD = CommMethod + "/getOrderRD.do";
    // todo 更新是否今日上班
    public static final String updateSellerPH = CommMethod + "/updateSellerPH.do";
    //todo 上传头像
    public static final String updateRepairPortrait = CommMethod + "/updateRepairPortrait.do";
    //todo 商家上班情况查询
    public static final String getSellerPH = CommMethod + "/getSellerPH.do";
    //todo 验证身份证
    public static final String provingIdCard = CommMethod + "/provingIdCard.do";
    //todo 首页查询banner
    public static final String getBanner = CommMethod + "/listBannerT.do";
    //todo 关联配件查询
    public static final String findThisParts = CommMethod + "/findThisParts.do";
    //todo 查询维修配件类型查询
    public static final String findPartsTypeALL = CommMethod + "/findPartsTypeALL.do";
    //todo 商家详情查询
    public static final String getSellerRepairD = CommMethod + "/getSellerRepairD.do";
    //todo 商家修改维修价格
    public static final String jsonpUpdateMineFromSeller = CommMethod + "/jsonpUpdateMineFromSeller.do";
    //todo 商家收益明细
    public static final String jsonpFindMoneyMx = CommMethod + "/jsonpFindMoneyMx.do";
    //todo 商家申请提现
    public static final String jsonpTixianMoney = CommMethod + "/jsonpTixianMoney.do";
    //todo 商家查询目前金额
    public static final String jsonpFindSellerMoney = CommMethod + "/jsonpFindSellerMoney.do";
    //todo 商家查询提现记录
    public static final String jsonpFindTixianList = CommMethod + "/jsonpFindTixianList.do";
    //todo 商家查询账户总金额和可提现金额列表
    public static final String jsonpFindSellerMoneyList = CommMethod + "/jsonpFindSellerMoneyList.do";
    //todo 商家分页查询维修详情
    public static final String jsonpfindSellerThreeFromSeller = CommMethod + "/jsonpfindSellerThreeFromSeller.do";
    //todo 根据手机查询客户信息
    public static final String jsonpfindMineCustomerFromSeller = CommMethod + "/jsonpfindMineCustomerFromSeller.do";
    //todo 搜索配件列表
    public static final String searchPartsList = CommMethod + "/searchPartsList.do";
    //todo 商家查询自己的维修手机列表
    public static final String jsonpFindMineFromSeller = CommMethod + "/jsonpFindMineFromSeller.do";
    //todo 商家添加申请配件
    public static final String jsonpaddShenqingfromSePNum = CommMethod + "/jsonpaddShenqingfromSePNum.do";
    //todo 商家订单流程
    public static final String jsonpOrderFlowFromApp = CommMethod + "/jsonpOrderFlowFromApp.do";
    //todo 需求寻单列表
    public static final String OrderCenter = CommMethod + "/getQDZXOrderList.do";
    //todo 根据订单Id查询订单详情
    public static final String DetailsGradOrder = CommMethod + "/getOrderXiangQingByOrderId.do";
    //todo 获取个人信息
    public static final String getRepairD = CommMethod + "/getRepairD.do";
    //todo 修改个人信息
    public static final String updateRepairD = CommMethod + "/updateRepairD.do";
    //todo 查询用户订单状态
    public static final String getUserOrderState = CommMethod + "/getUserOrderState.do";
    //todo 查询客户订单列表
    public static final String HistoricalMaintenance = CommMethod + "/getCustomerOrderList.do";
    //todo 需求下单
    public static final String jsonpAddPartOrder = CommMethod + "/addPartOrderN.do";
    //todo 历史订单列表
    public static final String jsonpHistoryOrderList = CommMethod + "/jsonpHistoryOrderList.do";
    //todo 删除商家出售的配件
    public static final String jsonpDeleteMineRepairFromSeller = CommMethod + "/jsonpDeleteMineRepairFromSeller.do";
    //todo 根据sellerId查询询价详情
    public static final String getSellerOrderCash = CommMethod + "/getSellerOrderCash.do";
    //todo 根据订单Id查询抢单转单中待抢单详情
    public static final String getRepairOrderCash = CommMethod + "/getRepairOrderCash.do";
    //todo 查询我的询价详情
    public static final String getReferPrice = CommMethod + "/getReferPrice.do";
    //todo 商家添加配件
    public static final String jsonpAddMineRepairFromSeller = CommMethod + "/jsonpAddMineRepairFromSeller.do";
    //todo 商家更新配件
    public static final String jsonpUpdateMineRepairFromSeller = CommMethod + "/jsonpUpdateMineRepairFromSeller.do";
    //todo 商家查询配件
    public static final String jsonpFindMineRepairFromSeller = CommMethod + "/jsonpFindMineRepairFromSeller.do";
    //todo 维修位置上传
    public static final String jsonpAddUserTrack = CommMethod + "/jsonpAddUserTrack.do";
    //todo 维修配件抢单
    public static final String robOrder = CommMethod + "/robOrder.do";
    //todo 维修配件转单
    public static final String transferOrder = CommMethod + "/transferOrder.do";
    //todo 拒单
    public static final String sendToMyOrdersRefuse = CommMethod + "/sendToMyOrdersRefuse.do";
    //todo 已确定询价单
    public static final String sendToMyOrdersAlone = CommMethod + "/sendToMyOrdersAlone.do";
    //todo 根据订单Id取消订单
    public static final String quxiaoOrder = CommMethod + "/quxiaoOrder.do";
    //todo 查询成功案例
    public static final String getRepairPortrait = CommMethod + "/getRepairPortrait.do";
    //todo 添加反馈
    public static final String jsonpAddFeedback = CommMethod + "/jsonpAddFeedback.do";
    //todo 评价
    public static final String doEvaluate = CommMethod + "/doEvaluate.do";
    //todo 查询我的银行卡
    public static final String findBankCard = CommMethod + "/findBankCard.do";
    //todo 添加银行卡
    public static final String jsonpAddBankCard = CommMethod + "/jsonpAddBankCard.do";
    //todo 更新银行卡
    public static final String jsonpUpdateBankCard = CommMethod + "/jsonpUpdateBankCard.do";
    //todo 查询我的贷款单
    public static final String findLoanList = CommMethod + "/findLoanList.do";
    //todo 更新投诉
    public static final String jsonpUpdateComplaint = CommMethod + "/jsonpUpdateComplaint.do";
    //todo 查询疑难解答
    public static final String findDoubtLink = CommMethod + "/findDoubtLink.do";
    //todo 查询反馈
    public static final String findFeedbackRD = CommMethod + "/findFeedbackRD.do";
    //todo 添加贷款单
    public static final String jsonpAddLoanList = CommMethod + "/jsonpAddLoanList.do";
    //todo 查询投诉
    public static final String findComplaint = CommMethod + "/findComplaint.do";
    //todo 查询商家派单信息
    public static final String findCustomerUR = CommMethod + "/findCustomerUR.do";
    //todo 结算配件金额
    public static final String moneyPayOrder = CommMethod + "/moneyPayOrder.do";
    //todo 查询优惠券列表
    public static final String findCouponList = CommMethod + "/findCouponList.do";
    //todo 扫码抢单
    public static final String scanQRcodeTakeOrder = CommMethod + "/scanQRcodeTakeOrder.do";
    //todo 更新商家接单信息
    public static final String updateCustomerUR = CommMethod + "/updateCustomerUR.do";
    //todo 微信支付
    public static final String wechatPayOrder = CommMethod + "/wechatPayOrder.do";
    //todo 快安记录查询
    public static final String queryPeopleRepairList = CommMethod + "/queryPeopleRepairList.do";
    //todo 查询商家
    public static final String querySellerList = CommMethod + "/querySellerList.do";
    //todo 忘记密码
    public static final String forgetPassWord = CommMethod + "/forgetPassWord.do";
    //todo 修改密码
    public static final String updatePassWord = CommMethod + "/updatePassWord.do";
    //todo 得到应用版本
    public static final String checkEdition = CommMethod + "/checkEdition.do";
    //todo 商家为他人维修
    public static final String sendOrderToCustomer = CommMethod + "/sendOrderToCustomer.do";
    //todo 修改商家
    public static final String updateSeller = CommMethod + "/updateSeller.do";
    //todo 查询是否有转接单
    public static final String selectIsNotTransfer = CommMethod + "/selectIsNotTransfer.do";
    //todo 完成维修订单
    public static final String finishiWeixiuOrder = CommMethod + "/finishiWeixiuOrder.do";
    //todo 维修员
    //todo 更改单状态
    public static final String updateRepairState = CommMethod + "/updateRepairState.do";
    //todo 维修员
    public static final String addSellerStateS = CommMethod + "/addSellerStateS.do";
    //todo  用户提现
    public static final String addApplyCash = CommMethod + "/addApplyCash.do";
    //todo  提现记录
    public static final String applyCashRecord = CommMethod + "/applyCashRecord.do";
    //todo   抢单以后发送到我的订单页
    public static final String  sendToMyOrders = CommMethod + "/sendToMyOrders.do";

    /**
     * Mutable process-wide value that is not final, so unlike the URL constants it is not copied
     * into other classes. It starts at 0 when the class loads, and every reader sees the single
     * copy holding the last assigned value.
     */
    public static int tabRefush;
    /**
     * Same kind of static int as tabRefush: it starts at 0, has no synchronization, and holds the
     * last assigned value for the life of the process.
     */
    public static int inrefush;
}
