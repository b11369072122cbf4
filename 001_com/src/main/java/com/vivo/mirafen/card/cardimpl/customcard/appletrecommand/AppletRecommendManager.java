/*
 * Pages through a recommendation list in pages of five items, keeping the page cursor and the page
 * count in static fields shared by all callers. selectPage copies the current page and swaps out
 * items already shown. It then swaps out items whose package is in the installed list, pulling
 * unshown items from beyond the current page. Finally it marks the result shown and advances
 * pageIndex. Callers set pageCount and pageIndex beforehand. A null result means no full page was
 * left or a slot could not be refilled.
 */
package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

import app.log.AppLog;
import java.util.ArrayList;
import java.util.List;

public class AppletRecommendManager {

    public static String cachedKey = "";
    // 当前页序号
    public static int pageIndex = 0;
    // 总页数
    public static int pageCount = 0;

    /**
     * Select the current page from list, replacing showed and installed items.
     *
     * @param inputList   the full list of items
     * @param installList the installed package names
     *
     * @return the selected page.
     */
    public static ArrayList<AppletItem> selectPage(ArrayList<AppletItem> inputList, List<String> installList) {
        // Returns before any paging check, so pageIndex does not change for empty input.
        if (inputList == null || inputList.isEmpty()) {
            return null;
        }
        ArrayList<AppletItem> outputList = null;
        int startIndex = pageIndex;
        int listSize = inputList.size();
        // 总页数小于等于pageIndex，或者这一页开始序号已经大于listSize，取下一页开始序号也超过listSize
        if (pageIndex >= pageCount || startIndex * 5 >= listSize
                || (pageIndex + 1) * 5 > listSize) {
            // A page is only returned if all five of its items exist. For example, with 12 items
            // and pageCount 3, page 0 covers items 0-4 and page 1 covers 5-9. Page 2 would need
            // items up to index 14, so it yields null, and the two trailing items are only
            // reachable as replacements.
            return null;
        } else {
            outputList = new ArrayList<>();
            // The slice is copied, so replacing slots does not reorder inputList. The items
            // themselves are shared, so setShowed on them is also seen in inputList.
            outputList.addAll(inputList.subList(pageIndex * 5, (pageIndex + 1) * 5));
            List<Integer> showedIndex = findShowed(outputList);
            if (showedIndex != null) {
                for (Integer integer : showedIndex) {
                    AppLog.info("AppletRecommendDataManager", "has showed " + outputList.get(integer).getPackageName());
                }
            }
            if (showedIndex != null && !showedIndex.isEmpty()) {
                // Shown items are replaced first, with noRepeat false. A replacement may therefore
                // be installed; the installed-item check below then runs on the updated page and
                // catches it.
                outputList = replaceItems(inputList, installList, outputList, showedIndex, false);
            }
            // If a replacement failed, outputList is null here, findRepeated returns null, and the
            // null page is returned.
            List<Integer> repeatedIndex = findRepeated(outputList, installList);
            if (repeatedIndex != null) {
                for (Integer integer : repeatedIndex) {
                    AppLog.info("AppletRecommendDataManager", "has repeated " + outputList.get(integer).getPackageName());
                }
            }
            if (repeatedIndex != null && !repeatedIndex.isEmpty()) {
                outputList = replaceItems(inputList, installList, outputList, repeatedIndex, true);
            }

            // The cursor advances even when the page came back null after a failed replacement.
            pageIndex++;
            if (outputList != null) {
                // Marking every returned item as shown makes any later page, or a revisit after
                // pageIndex is reset, swap these items out.
                for (AppletItem app : outputList) {
                    if (app != null) {
                        app.setShowed(true);
                    }
                }
            }
        }
        return outputList;
    }

    /**
     * 找到已经展示过的项的下标
     * @param nowList
     * @return
     */
    private static List<Integer> findShowed(List<AppletItem> nowList) {
        // Returns the positions of shown items, or an empty list when there are none.
        if (nowList == null) {
            return null;
        }
        List<Integer> returnValue = new ArrayList<>();
        for (int i = 0; i < nowList.size(); i++) {
            if (nowList.get(i).isShowed()) {
                returnValue.add(i);
            }
        }
        return returnValue;
    }

    /**
     * Returns the positions of items whose package name appears in installList, skipping null
     * items. Returns null when there is nothing to check.
     */
    private static List<Integer> findRepeated(List<AppletItem> nowList, List<String> installList) {
        if (nowList == null || installList == null || nowList.isEmpty()) {
            return null;
        }
        List<Integer> returnValue = new ArrayList<>();
        for (int i = 0; i < nowList.size(); i++) {
            AppletItem app = nowList.get(i);
            if (app == null) {
                continue;
            }
            if (installList.contains(app.getPackageName())) {
                returnValue.add(i);
            }
        }
        return returnValue;
    }

    /**
     * For each index, scans only items after the current page, starting at (pageIndex+1)*5. An
     * unshown item of the same type is taken first; otherwise the first unshown item of any other
     * type. When noRepeat is set, installed packages are skipped. For example, on page 0 a shown
     * type-1 item at slot 2, with item 5 of type 2 and item 6 of type 1 both unshown, gets item 6.
     * If any slot finds nothing, the whole call returns null.
     */
    private static ArrayList<AppletItem> replaceItems(ArrayList<AppletItem> originalList, List<String> installList,
                                                          ArrayList<AppletItem> nowList, List<Integer> replaceIndex, boolean noRepeat) {
        if (originalList == null || installList == null || nowList == null || replaceIndex == null) {
            return null;
        }
        for (Integer index : replaceIndex) {
            AppletItem nowItem = nowList.get(index);
            nowItem.setShowed(true);
            AppletItem replacedItem = null;
            for (int j = (pageIndex + 1) * 5; j < originalList.size(); j++) {
                AppletItem app = originalList.get(j);
                if (app.getType() == nowItem.getType() && !app.isShowed()
                        && !(noRepeat && installList.contains(app.getPackageName()))) {
                    replacedItem = app;
                    break;
                }
            }
            if (replacedItem == null) {
                for (int j = (pageIndex + 1) * 5; j < originalList.size(); j++) {
                    AppletItem app = originalList.get(j);
                    if (app.getType() != nowItem.getType() && !app.isShowed()
                            && !(noRepeat && installList.contains(app.getPackageName()))) {
                        replacedItem = app;
                        break;
                    }
                }
            }
            if (replacedItem == null) {
                return null;
            }
            // Marking the chosen item as shown keeps it from filling a second slot in this call or
            // a later one.
            replacedItem.setShowed(true);
            nowList.set(index, replacedItem);
        }
        return nowList;
    }
}
