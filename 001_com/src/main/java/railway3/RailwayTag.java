package railway3;

/**
 * 标记接口，无实现
 */
public interface RailwayTag {
}
