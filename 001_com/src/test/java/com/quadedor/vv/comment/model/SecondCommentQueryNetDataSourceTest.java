/*
 * Replaces the Connector singleton through its static sConnector field. The replacement's enqueue
 * runs the success callback on a new thread with a raw JSON body holding only code 0. A reply page
 * is then loaded through SecondCommentQueryNetDataSource, and the main looper is idled before the
 * real Connector is restored. The test checks that onFailure was called exactly once.
 */
package com.quadedor.vv.comment.model;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.SecondCommentQueryOutput;
import com.quadedor.vv.export.network.HostServerResponse;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.internal.Connector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A reply page that comes back with no data is reported to the caller as one failure. */
@RunWith(RobolectricTestRunner.class)
public class SecondCommentQueryNetDataSourceTest {

    @Test
    public void replyPageWithoutDataFailsOnce() {
        Connector real = Connector.get();
        HttpGlobalConfig.setResponseType(HostServerResponse.class);
        ReflectionHelpers.setStaticField(Connector.class, "sConnector", new Connector() {
            @Override
            public <T> void enqueue(UrlConfig url, Object inputParams, INetCallback<T> cb) {
                // join() keeps enqueue from returning until the callback on the worker thread has
                // finished. An interrupt is rethrown as IllegalStateException.
                Thread worker = new Thread(() -> cb.onSuccess((NetResponse<T>) new NetResponse<>("url", "", "{\"code\":0}", "key", null, 0)));
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        final int[] failures = new int[1];
        try {
            new SecondCommentQueryNetDataSource().loadData(new BaseDataSource2.ResultCallbackListener<SecondCommentQueryOutput>() {
                @Override
                public void onSuccess(SecondCommentQueryOutput data) {
                }

                @Override
                public void onFailure(NetException exception) {
                    failures[0]++;
                }
            }, new CommentQueryInput("up", "src", "vsrc", "v1", 3, 0L, 0, null, false));
            // Idling after loadData lets any result posted to the main thread reach the listener
            // before the count is read.
            ShadowLooper.idleMainLooper();
        } finally {
            // The real Connector is put back in finally, even when loading throws, so later tests
            // do not get the fake.
            ReflectionHelpers.setStaticField(Connector.class, "sConnector", real);
        }

        assertEquals(1, failures[0]);
    }
}
