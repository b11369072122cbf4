package app.device;

/**
 * Marks a component that other parts of the app look up in ComponentRegistry by its contract
 * type, such as RailwayServiceContract.
 */
public interface BaseServiceInterface {
}
