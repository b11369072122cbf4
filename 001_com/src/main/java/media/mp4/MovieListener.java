/*
 * Callbacks fired while the movie index is decoded, which MovieProxy relays outward.
 */
package media.mp4;

public interface MovieListener {

  void onError(Exception exception,Object object);

  void onInfoCount(int count);

  void onTotalSize(long totalSize);

  void onInfoLoaded(AppContext.GroupInfo groupInfo, AppContext.RangeIndex rangeIndex, int index);
}
