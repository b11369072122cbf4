/*
 * Mutable holder of sensor working parameters, each starting from a preset default. Every field
 * has a setter, but only angle, axis and mode have getters, so delay and type are readable only
 * through toString.
 */
package sensor.data;

/**
 * 传感器配置类
 * Description: 配置传感器工作参数
 */
public class SensorConfig {
    private int delay = 2;
    private int type = 66629;
    private int mode = 1;
    private int angle = 3;          // 获取传感数据的角度
    private int axis = 0;           // 获取角度的坐标轴

    public int getAngle() {
        return angle;
    }

    public int getAxis() {
        return axis;
    }

    public int getMode() {
        return mode;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SensorConfig{" +
                "delay=" + delay +
                ", type=" + type +
                ", mode=" + mode +
                ", angle=" + angle +
                ", axis=" + axis +
                '}';
    }
}
