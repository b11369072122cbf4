/*
 * Asks the user to confirm deleting the held invalid items, then deletes them on the server in
 * chunks. show inflates the layout, binds the message and click listeners, and displays an
 * AlertDialog at the bottom; confirm dismisses it and calls deleteInChunks. Each chunk of at most
 * 200 items is encoded as JSON and sent from a background executor. On success the chunk is
 * removed from the item list on the main thread, and only then does the listener get the count.
 */
package com.quadedor.vv.online.invalid;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import invalid.InvalidDataProvider;

import java.util.ArrayList;
import java.util.List;

public class InvalidDeleteDialog {

  // 每次请求最多删除的条数
  private static final int ITEM_ONCE_SIZE = 200;
  /**
   * Held by reference, so items the caller adds before a confirm are included in the next delete.
   */
  private final List<InvalidDataProvider> invalidItems;
  private final int deleteType;
  private Context context;

  private TextView messageView;
  private TextView cancelView;
  private TextView confirmView;
  private InvalidDeleteListener listener;
  private AlertDialog dialog;

  public InvalidDeleteDialog(Context context, InvalidDeleteListener listener,
      List<InvalidDataProvider> invalidItems, int type) {
    this.context = context;
    this.listener = listener;
    this.invalidItems = invalidItems;
    this.deleteType = type;
  }

  /**
   * Collects each item's bean for the JSON body, but the request input and URL come from the first
   * item alone, so every item in a chunk must share them; dataList must not be empty, and
   * deleteInChunks ensures it never is.
   */
  private void deleteBatch(List<InvalidDataProvider> dataList) {
    List<Object> beans = new ArrayList<>();
    for (InvalidDataProvider data : dataList) {
      beans.add(data.getInvalidBean());
    }
    InvalidDataProvider firstData = dataList.get(0);
    ThreadUtils2.getExecutor().execute(() -> sendDeleteRequest(beans, firstData, dataList));
  }

  private void bindViews(View view) {
    messageView = view.findViewById(R.id.dialog_message);
    messageView.setText(InvalidStatsReporter.getDialogMessage(deleteType));
    cancelView = view.findViewById(R.id.dialog_cancel);
    confirmView = view.findViewById(R.id.dialog_confirm);
  }

  /**
   * Runs on the executor thread. The request reuses the first item's input object and overwrites
   * its input string with this chunk's JSON; a failure goes straight to the listener, with no post
   * to the main thread.
   */
  private void sendDeleteRequest(List itemBeans, InvalidDataProvider data,
      List<InvalidDataProvider> dataList) {
    String inputStr = JsonUtils.encode(itemBeans);
    InvalidInput input = data.getInvalidInput();
    input.setInputStr(inputStr);
    EasyNet.startRequest(data.getInvalidDeleteUrl(), input, new INetCallback<Object>() {
      @Override
      public void onFailure(NetException ex) {
        listener.onDeleteFailed(ex);
      }

      @Override
      public void onSuccess(NetResponse<Object> response) {
        // A successful chunk removes only its own items from the shared list, which is the same
        // list the wrapper holds; the change is made on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
          invalidItems.removeAll(dataList);
          listener.onDeleteSuccess(dataList.size());
        });
      }
    });
  }

  private void onCancelClick(View view) {
    InvalidStatsReporter.reportCancelClick(deleteType);
    dialog.dismiss();
  }

  private void onConfirmClick(View view) {
    InvalidStatsReporter.reportConfirmClick(deleteType);
    dialog.dismiss();
    deleteInChunks();
  }

  public void deleteInChunks() {
    // Example: 450 items give requestTimes 2 and leftSize 50, so the chunks cover 0–200, 200–400
    // and, on the last pass, 400–450; 400 items give two chunks and the last pass breaks; an empty
    // list sends nothing.
    int requestTimes = invalidItems.size() / ITEM_ONCE_SIZE;
    int leftSize = invalidItems.size() % ITEM_ONCE_SIZE;
    // Chunks are views over a copy, so removing items from invalidItems on success does not disturb chunks
    // still being sent.
    List<InvalidDataProvider> dataList = new ArrayList<>(invalidItems);
    for (int i = 0; i <= requestTimes; i++) {
      List<InvalidDataProvider> subList;
      if (i != requestTimes) {
        subList = dataList.subList(i * ITEM_ONCE_SIZE, (i + 1) * ITEM_ONCE_SIZE);
      } else {
        if (leftSize == 0) {
          break;
        }
        int startTimes = i * ITEM_ONCE_SIZE;
        int endTimes = startTimes + leftSize;
        subList = dataList.subList(startTimes, endTimes);
      }
      deleteBatch(subList);
    }
  }

  public void bindClickListeners() {
    cancelView.setOnClickListener(this::onCancelClick);
    confirmView.setOnClickListener(this::onConfirmClick);
  }

  public void show() {
    // A new view and a new AlertDialog are built on each call; lp.y offsets the window by the
    // default dialog height, and the content view is set only after dialog.show(), after which the
    // window is moved to the bottom and made full screen.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(R.layout.invalid_delete_dialog, null);
    bindViews(view);
    bindClickListeners();
    dialog = builder.create();
    Window window = dialog.getWindow();
    if (null != window) {
      WindowManager.LayoutParams lp = window.getAttributes();
      int dialogHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_dialog_height_default);
      lp.y = dialogHeight;
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      Drawable drawable = ResourceUtils.getDrawable(R.drawable.invalid_delete_dialog_bg);
      window.setBackgroundDrawable(drawable);
      window.setAttributes(lp);
    }
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    dialog.getWindow().setContentView(view);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

  }
}
