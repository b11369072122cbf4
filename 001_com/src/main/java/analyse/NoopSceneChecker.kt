package analyse

/*

# NoopSceneChecker

字段: 无

函数:
  - checkMovingOut(): CheckResult2
  - checkScrollOut(): CheckResult2

成员类: 无

-----------------

*/
internal class NoopSceneChecker : SceneChecker {
    /**
     * Always passes, so it never triggers a report.
     */
    override fun checkMovingOut(): CheckResult {
        return CheckResult(true)
    }

    override fun checkScrollOut(): CheckResult {
        return CheckResult(true)
    }
}
