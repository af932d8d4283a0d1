/*
 * Holds the fixed values the moment module shares: page address prefixes and their extra-parameter
 * keys, integer codes handed to the host's moment callback, broadcast action names, moment type
 * numbers, and an empty default payload. MomentInitializer pairs each action string with exactly
 * one callback code, so the two groups must stay in step. Callback codes come in families by
 * leading digits, for example publish results at 10000, 10100 and 10200, and lifecycle pause and
 * resume at 500 and 600.
 */
package com.taptap.sdk.moment.constant

object Constant {

  /**
   * Both page prefixes end in a slash, while the two parameter keys below are bare names.
   */
  const val PAGE_USER = "tap://moment/user/"
  const val PAGE_SHORT_CUT = "tap://moment/scene/"
  const val PAGE_USER_ID_EXTRA_PARAM = "user_id"
  const val PAGE_SCENE_ID_EXTRA_PARAM = "scene_id"

  // ------------------- callback参数 start-------------------
  // 获取消息成功
  const val CALLBACK_CODE_GET_NOTICE_SUCCESS: Int = 20000

  // 获取消息失败
  const val CALLBACK_CODE_GET_NOTICE_FAIL: Int = 20100

  // 发布帖子成功时
  const val CALLBACK_CODE_PUBLISH_SUCCESS: Int = 10000

  // 发布失败时
  const val CALLBACK_CODE_PUBLISH_FAIL: Int = 10100

  // 发布取消时
  const val CALLBACK_CODE_PUBLISH_CANCEL: Int = 10200

  // 在主页时
  const val CALLBACK_CODE_MOMENT_APPEAR: Int = 30000

  // 在子页面消失时
  const val CALLBACK_CODE_MOMENT_DISAPPEAR: Int = 30100

  // sdk初始化成功回调
  const val CALLBACK_CODE_INIT_SUCCESS: Int = 40000

  // 关闭页面，被取消
  const val CALLBACK_CODE_ClOSE_CANCEL: Int = 50000

  // 关闭页面，被确认
  const val CALLBACK_CODE_ClOSE_CONFIRM: Int = 50100

  // TapTap登录回调,并携带着token
  const val CALLBACK_CODE_LOGIN_SUCCESS: Int = 60000

  // 场景事件
  const val CALLBACK_CODE_SCENE_EVENT: Int = 70000

  // 页面暂停了
  const val CALLBACK_CODE_ON_STOP: Int = 500

  // 页面恢复显示了
  const val CALLBACK_CODE_ON_RESUME: Int = 600

  // ------------------- 注册相关 start-------------------
  const val TAP_MOMENT_PUBLISH_SUCCESS_ACTION: String =
    "publish_success.moment.taptap.action"
  const val TAP_MOMENT_PUBLISH_CANCEL_ACTION: String =
    "publish_cancel.moment.taptap.action"
  const val TAP_MOMENT_PUBLISH_FAIL_ACTION: String =
    "publish_fail.moment.taptap.action"
  const val TAP_MOMENT_APPEAR_ACTION: String = "appear.moment.taptap.action"
  const val TAP_MOMENT_DISAPPEAR_ACTION: String =
    "disappear.moment.taptap.action"
  const val TAP_MOMENT_CLOSE_CANCEL_ACTION: String =
    "close_cancel.moment.taptap.action"
  const val TAP_MOMENT_CLOSE_CONFIRM_ACTION: String =
    "close_confirm.moment.taptap.action"
  const val TAP_MOMENT_LOGIN_SUCCESS_ACTION: String =
    "login_success.moment.taptap.action"
  const val TAP_MOMENT_SCENE_EVENT_ACTION: String =
    "scene_event.moment.taptap.action"

  // 纯动态
  const val MOMENT_TYPE_COMMON: Int = 0

  // 图文
  const val MOMENT_TYPE_PUBLISH_CONTENT: Int = 1

  // 视频
  const val MOMENT_TYPE_PUBLISH_VIDEO: Int = 2

  // 用户
  const val MOMENT_TYPE_USER_DOMAIN: Int = 3

  // 场景
  const val MOMENT_TYPE_SCENE_ENTRY: Int = 4

  /**
   * Sent as the payload for every callback code except login success and scene event, which carry
   * values from the broadcast parameters.
   */
  const val EMPTY_STRING = ""
}
