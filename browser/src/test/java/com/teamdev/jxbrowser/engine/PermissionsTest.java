package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.browser.event.CaptureSessionStarted;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSession;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.media.MediaDevice;
import com.teamdev.jxbrowser.media.MediaDeviceType;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * A page asking for a permission or to capture the screen, behind the licence check: the
 * engine's permission callback or the browser's capture callback decides, and the page gets its
 * answer.
 */
@Timeout(60)
class PermissionsTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void thePermissionCallbackAnswersThePage(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        List<PermissionType> asked = new CopyOnWriteArrayList<>();
        engine.permissions().set(RequestPermissionCallback.class, (params, action) -> {
            asked.add(params.permissionType());
            if (asked.size() == 1) {
                action.grant();
            } else {
                action.deny();
            }
        });

        assertEquals("granted", frame.executeJavaScript("Notification.requestPermission()"));
        assertEquals("denied", frame.executeJavaScript(
                "var told; Notification.requestPermission(function (p) { told = p; }); told"));
        assertEquals(List.of(PermissionType.NOTIFICATIONS, PermissionType.NOTIFICATIONS), asked);
        engine.close();
    }

    @Test
    void theCaptureCallbackChoosesTheSourceOfASessionThatStartsAndStops(@TempDir Path dir)
            throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<CaptureSession> started = new ArrayBlockingQueue<>(1);
        browser.set(StartCaptureSessionCallback.class, (params, action) -> {
            if (params.isAudioRequested()) {
                action.selectSource(params.sources().screens().get(0), AudioCaptureMode.CAPTURE);
            } else {
                action.cancel();
            }
        });
        browser.on(CaptureSessionStarted.class, event -> started.add(event.capture()));
        Frame frame = browser.mainFrame().orElseThrow();

        assertEquals(true, frame.executeJavaScript(
                "navigator.mediaDevices.getDisplayMedia({video: true}) == null"));
        assertEquals(false, frame.executeJavaScript(
                "navigator.mediaDevices.getDisplayMedia({audio: true}) == null"));
        CaptureSession session = started.poll(10, SECONDS);
        assertTrue(session.isActive());
        session.stop();
        assertFalse(session.isActive());
        engine.close();
    }

    @Test
    void theMediaDevicesAreTheMachinesRecordingMixersAndVideoDevices(@TempDir Path dir)
            throws Exception {
        List<String> microphones = new ArrayList<>();
        for (Mixer.Info mixer : AudioSystem.getMixerInfo()) {
            if (AudioSystem.getMixer(mixer).getTargetLineInfo().length > 0) {
                microphones.add(mixer.getName());
            }
        }
        String[] video = new File("/dev").list((folder, name) -> name.startsWith("video"));
        List<String> cameras = video == null ? List.of() : Arrays.stream(video).sorted()
                .collect(Collectors.toList());
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);

        List<MediaDevice> audio = engine.mediaDevices().list(MediaDeviceType.AUDIO_DEVICE);
        List<MediaDevice> videoDevices = engine.mediaDevices().list(MediaDeviceType.VIDEO_DEVICE);
        assertEquals(microphones, audio.stream().map(MediaDevice::name).collect(Collectors.toList()));
        assertEquals(cameras, videoDevices.stream().map(MediaDevice::name).collect(Collectors.toList()));
        assertTrue(videoDevices.stream().allMatch(device -> device.type() == MediaDeviceType.VIDEO_DEVICE));
        engine.close();
        assertTrue(engine.mediaDevices().isClosed());
    }
}
