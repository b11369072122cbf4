package boost.service;

/**
 * Only used as the parameter type of the public DraveRioManager constructor.
 */
public abstract class ConstructorMarker {
}
