/*
 * Lays out a receipt as one Java 2D page and sends it to the default PrinterJob. commit sizes a
 * narrow paper from the row count and the constructor height. The print system then calls print,
 * which draws a padded title, a rule, each named row, a remark label and a closing rule. Every
 * position comes from the line step y.
 */
package com.common.print;

import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

public class PrintDive implements Printable {

	private List<PrintModel> model;
	private String title;
	private Integer height;
	private String line = "---------------------------------------------------------";

	private Integer dleft = 0;
	private int fontSize = 7;
	private int y = 12;

	public int commit() {
		int height = 0 ;
		// For example, 5 rows with height 100 give 200; this.height is set only by the
		// constructors that take it.
		height +=model.size()*20+this.height;
		Book book = new Book(); // 多页
		PageFormat pf = new PageFormat(); // 纸格
		pf.setOrientation(PageFormat.PORTRAIT);// 设置页面方向是纵向
		Paper p = new Paper();
		p.setSize(260, height); // 纸张大小
		p.setImageableArea(0, -20, 230, height + 20);// 边际
		pf.setPaper(p);
		book.append(this, pf);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(book);
		try {
			job.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException {

		// 1 and 0 are Printable's NO_SUCH_PAGE and PAGE_EXISTS, so only page 0 is drawn.
		if (page > 0) {
			return 1; // 只有一页，其余页返回 NO_SUCH_PAGE
		}
		int num = Integer.valueOf(JxConfig.getPsize());
		// Size 2 gives fontSize 14 and y 16; a size of 1 or less keeps the earlier fontSize, 7 at
		// first.
		fontSize = num > 1 ? (num * 3) + 8 : fontSize;
		// 行高按基础值计算，print 可能对同一页被多次调用
		y = (num * 2) + 12;
		System.out.println("dleft=" + dleft);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setFont(new Font("微软雅黑", Font.PLAIN, 7 + (num * 3))); // 设置大小
		String nbsp = "";
		if (title.length() < 22) {
			// Title length 10 at size 2 gives span 4, so five spaces.
			int span = 22 - title.length()-(2*(num*num));
			for (int i = 0; i <= span; i++)
				nbsp += " ";
		}
		
		g2d.drawString(nbsp+title, 0, 20);
		g2d.setFont(new Font("微软雅黑", Font.PLAIN, fontSize)); // 宽度设置
		// 横线设置
		g2d.drawString(line, dleft, 30 + y);

		// Rows start at slot 2, baseline 30+i*y, e.g. 62 when y is 16; slot 1 holds the rule.
		int i = 2;
		for (PrintModel m : model) {

			if (m.getName() != null && !m.getName().equals("")) {
				String str = m.getName() + "：" + m.getVal();
				if (num > 1) {
					// Pieces hold at most 17 GBK bytes at size 2 and 14 above, one slot each.
					List<String> list = chineseSplit(str,(num==2?17:14));
					for (String split : list) {
						System.out.println(split);
						g2d.drawString(split, dleft, 30 + i * y);
						i++;
					}

				} else {
					g2d.drawString(str, dleft, 30 + i * y);
					i++;
				}
			}

		}
		// One slot is skipped, then the label, two blank slots and the closing rule follow.
		i++;
		g2d.drawString("备注：", dleft, 30 + i * y);
		i++;
		g2d.drawString("", dleft, 30 + i * y);
		i++;
		g2d.drawString("", dleft, 30 + i * y);
		i++;
		g2d.drawString(line, dleft, 30 + i * y);
		return 0;

	}

	public PrintDive(List<PrintModel> model, String title,Integer height,Integer dleft ) {
		this.model = model;
		this.title = title;
		this.height = height;
		this.dleft = this.dleft+dleft;
	}
	
	public PrintDive(List<PrintModel> model, String title,Integer height ) {
		this.model = model;
		this.title = title;
		this.height = height;

	}

	public PrintDive(List<PrintModel> model, String title) {
		this.model = model;
		this.title = title;
	}
	
	public static final String chineseString = "交易单号：2018091713321514772625";
	 
	 
    public static void main(String[] args) {
 
        List<String> splitStringList = chineseSplit(chineseString,16);
 
        for (String split : splitStringList) {
            System.out.println(split);
        }
    }
 
    /** 
     *  @param src 准备按照字节长度分割的目标字符串 
     *  @param bytes 分割字节长度，即多少字节分割成一组 
     * */  
    public static List<String> chineseSplit(String src,int bytes) {
        try {
 
        	if (src == null) {  
	            return null;  
	        }  
	        
            List<String> splitList = null;
 
            int startIndex = 0; // 起始索引
            int endIndex = 0;// 末尾索引

            splitList = new ArrayList<>();
           
            // Each chunk starts at up to bytes characters and loses one at a time until its GBK
            // form fits; Chinese characters take two bytes and digits one. At 16, the demo
            // string's first 16 characters (21 bytes) trim to five Chinese characters plus six
            // digits. Null input or an encoding error returns null.
            endIndex = bytes>src.length()?src.length():bytes;

            while (startIndex < src.length()) {
                String subString = src.substring(startIndex, endIndex);
                while (subString.getBytes("GBK").length > bytes) {
                    endIndex--;
                    subString = src.substring(startIndex, endIndex);
                }
                splitList.add(src.substring(startIndex, endIndex));
                startIndex = endIndex;
                endIndex = (startIndex+bytes)>src.length()?src.length():startIndex+bytes;
            }
 
            return splitList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	 


}
