package analyse

/*

# SceneChecker

字段: 无

函数:
  - checkMovingOut(): CheckResult2
  - checkScrollOut(): CheckResult2

成员类: 无
*/
internal interface SceneChecker {

    /**
     * Returns the view state expected once the board has moved out; a failing result carries its
     * reason in errorMsg.
     */
    fun checkMovingOut(): CheckResult

    // 检测滑出过程中的滚动状态
    fun checkScrollOut(): CheckResult

}
