/*
 * Covers the whole screen with an always-on-top window showing a frozen, dimmed capture and lets
 * the user drag out a rectangle. While dragging, the selected part is redrawn at full brightness
 * from the original capture inside a blue frame. On mouse release, saveImage sends the region as
 * "x,y,width,height" to jx.cashier after calling offon and disposing the window. Dragging relies
 * on paint having run first, since only paint creates tempImage.
 */
package com.teamdev.jxbrowser.chromium.demo;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;

import javax.swing.JWindow;

class ScreenShotWindow extends JWindow {
    private static final long serialVersionUID = 7051305726080231269L;
    /**
     * The press sets the origin and each drag moves the end point. width and height are inclusive
     * pixel counts.
     */
    private int orgx, orgy, endx, endy;
    private int width, height;
    private BufferedImage image = null; //整个屏幕
    private BufferedImage tempImage = null; //变暗的屏幕
    private BufferedImage saveImage = null;//截取后的图片
    private JxBrowserDemo jx = null;
    Graphics g;

    public ScreenShotWindow(JxBrowserDemo jx) throws AWTException {
        this.jx = jx;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();//获取显示器大小，以便获取完整屏幕图片
        setBounds(0, 0, d.width, d.height);

        Robot robot = new Robot();//截屏
        image = robot.createScreenCapture(new Rectangle(d));

        /*
         * 鼠标按下时记录其当前坐标，以确定截屏的左上角坐标
         */
        addMouseListener(new MouseAdapter() {//按下鼠标就立即记录截屏左上角坐标
            @Override
            public void mousePressed(MouseEvent e) {
                orgx = e.getX();
                orgy = e.getY();
                endx = orgx;
                endy = orgy;
                // A click with no drag still gives a 1x1 region at the click point.
                width = 1;
                height = 1;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                try {
                    saveImage();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        /*
         * 鼠标拖动时记录其当前坐标，以确定截屏的右下角坐标，画出选中的矩形
         */
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                endx = e.getX();
                endy = e.getY();
                g = getGraphics();
                g.drawImage(tempImage, 0, 0, null);//重画变暗的屏幕
                // Works in any drag direction. Pressing at (100,50) and dragging to (40,80) gives
                // x=40, y=50, width=61 and height=31.
                int x = Math.min(orgx, endx);
                int y = Math.min(orgy, endy);
                width = Math.abs(endx - orgx) + 1;
                height = Math.abs(endy - orgy) + 1;
                g.setColor(Color.BLUE);
                // The frame is drawn one pixel outside the selection on every side, so it does not
                // cover the selected pixels.
                g.drawRect(x - 1, y - 1, width + 1, height + 1);//画矩形框
                saveImage = image.getSubimage(x, y, width, height);//截取画框中的图片
                g.drawImage(saveImage, x, y, null);//将截图在同一位置打印出来
                g.dispose();
            }
        });
        setAlwaysOnTop(true);//总在顶端部位
    }

    public void paint(java.awt.Graphics g) {
        // A scale factor of 0.8 with no offset lowers each colour channel to 80%, which gives the
        // dimmed backdrop.
        RescaleOp ro = new RescaleOp(0.8f, 0f, null);
        tempImage = ro.filter(image, null);//使屏幕图片亮度改变
        g.drawImage(tempImage, 0, 0, this);
    }

    /**
     * Uses the coordinates from the last press or drag event. offon runs before the window is
     * disposed, and cashier runs after.
     */
    public void saveImage() throws IOException {
        int x = Math.min(orgx, endx);
        int y = Math.min(orgy, endy);
        String str = x + "," + y + "," + width + "," + height;
        if (jx != null) {
            jx.offon();
        }
        dispose();

        if (jx != null) {
            jx.cashier(str);
        }

    }

    /**
     * Closes the window the same way as saveImage, but sends no region to cashier.
     */
    public void cancel() throws IOException {
        if (jx != null) {
            jx.offon();
        }
        dispose();
    }
}
