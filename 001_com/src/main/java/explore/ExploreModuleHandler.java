package explore;

/** Handler the host hands to the video module (through VExport) for the explore module. */
public interface ExploreModuleHandler {
}
