package zalvatra;

/**
 * What one feed request was: the filler copies these values into every video of the response.
 */
public class AdRequestContext {
    public String realReqId; // reqID
    public int sceneType; // 场景类型（来自哪里）
    public int preType; // 来自预加载还是刷新
    public int recommendType;
    public String ugcReqId; // 内容reqID
    public String ugcSessionId; // 内容sessionID
    public String serverTraceId; // 服务端透传给客户端的TraceId
    public String reqUrl;
    public int refreshCount; // 刷新次数
    public String requestTime; // 时间
    public String hostEntrance; // 供应商入口
    public boolean doubleLineRecommendV2; // 是否是新一行两列推荐位
}
