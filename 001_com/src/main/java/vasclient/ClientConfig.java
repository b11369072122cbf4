package vasclient;

/**
 * The owner a VAS business manager is created for (BaseVasManager implements it and hands itself
 * to each VasManager it creates).
 */
public interface ClientConfig {
}
