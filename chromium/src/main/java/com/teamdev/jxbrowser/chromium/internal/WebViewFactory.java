/*
 * Starts a browser instance in the default IPC process and wraps its channel in a WebView. create
 * sets up startup state, checks the environment, and makes sure the cache directory and extracted
 * Chromium files exist. It then sends a CreateBrowserMessage and waits up to 30 seconds for the
 * matching channel to be added.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCException;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Native Browser creator
 */
public final class WebViewFactory {

    public static WebView create(String cacheDirectory, ProxyParams params) {

        StartupInitializer.getInstance().initialize();

        Environment.traceEnvironment();

        Environment.checkEnvironment();

        File dir = new File(cacheDirectory);
        // An existing directory is accepted as is; otherwise mkdirs must succeed, or creation
        // stops with a RuntimeException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("Failed to create cache directory: " + dir.getAbsolutePath());
        }

        String location = BrowserPreferences.getChromiumDir();
        ChromiumExtractor extractor = ChromiumExtractor.create();
        if (extractor.shouldExtract(location)) {
            extractor.extract(location);
        }

        final IPC ipc = IPCManager.INSTANCE.defaultProcess();

        final int channelId = ChannelIDGenerator.generate();
        final CountDownLatch latch = new CountDownLatch(1);
        // Added before the message is sent, so a channel that appears at once is not missed; only
        // the generated channel id releases the latch.
        IPCAdapter channelListener = new IPCAdapter() {
            @Override
            public void onChannelAdded(Channel addedChannel) {
                if (addedChannel.getChannelId() == channelId) {
                    latch.countDown();
                }
            }
        };
        ipc.addIPCListener(channelListener);
        int messageId = MessageUIDGenerator.generate();
        ipc.send(new CreateBrowserMessage(messageId, channelId, cacheDirectory,
                BrowserPreferences.getDefaultMemoryDir(),
                params.getProxyType(), 
                params.getProxyRules(), params.getProxyBypassRules(),
                params.getProxyAutoConfigURL()));

        try {
            if (!latch.await(30, TimeUnit.SECONDS)) {
                throw new IPCException("Failed to get Browser channel " + channelId, new TimeoutException());
            }
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the code falls through to the channel lookup,
            // which throws if the channel is still absent.
            Thread.currentThread().interrupt();
        } finally {
            // The listener is removed on every path, including a timeout.
            ipc.removeIPCListener(channelListener);
        }

        // The channel must also be of Browser type; a missing one raises IPCException.
        Channel channel = ipc.getChannel(channelId, ChannelType.Browser);
        if (channel == null) {
            throw new IPCException("Failed to get Browser channel " + channelId);
        }

        Widget widget = new Widget(channel, ipc);
        WidgetView widgetView = new WidgetView(widget);
        return new WebView(widgetView, null);
    }

}
