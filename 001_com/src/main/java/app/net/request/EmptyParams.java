package app.net.request;

/**
 * 空的参数类，作为 MultipartBodyFactory 的参数
 */
public class EmptyParams {
}
