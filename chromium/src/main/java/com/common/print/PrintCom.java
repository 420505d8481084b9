/*
 * Builds a text receipt and writes it straight to a printer port as plain characters mixed with
 * ESCPOSCode control sequences. init writes the title between bold sequences, a dashed rule, one
 * "name：value" line per PrintModel indented by align(), a starred rule and a bold remark heading,
 * then flushes and closes.
 */
package com.common.print;

import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class PrintCom {
	public static void main(String[] args) {
		new PrintCom();

	}

	boolean exist = false;

	/**
	 * A positive configured indent gives span+1 spaces, e.g. "3" gives four; zero or less gives
	 * none, and a non-numeric setting throws NumberFormatException.
	 */
	public String align() {
		String nbsp = "";
		int span = Integer.valueOf(JxConfig.getPalign());
		if (span > 0) {
			for (int i = 0; i <= span; i++)
				nbsp += " ";
		}

		return nbsp;
	}

	/**
	 * 打印机连接
	 * 
	 * @param num 端口
	 */
	public void init(String num, String title, List<PrintModel> model) {
		try {
			// The port name gets a colon appended, e.g. "LPT1" opens "LPT1:"; if it can't be
			// opened, the handler below prints the trace.
			FileWriter fw = new FileWriter(num + ":");
			if (fw != null) {

				System.out.println("连接打印机成功: " + num);
				
				PrintWriter out = new PrintWriter(fw);
				out.write(new String(ESCPOSCode.ESC_RESETPRINTER));
				out.write(new String(ESCPOSCode.FS_CHINA));
				out.write(new String(ESCPOSCode.ESC_FORWARD_LINE(1)));
				out.write(new String(ESCPOSCode.ESC_SET_BOLD));
				String nbsp="";
				if(title.length()<16)
				{
					// Title length 6 gives span 8, so nine spaces; a length of 15 or more gives no
					// padding.
					int span = 16 - title.length()-2;
			
					for (int i = 0; i <= span; i++)
						nbsp += " ";
				}
				out.println(nbsp+title);
				
				
				out.write(new String(ESCPOSCode.ESC_CANCEL_BOLD));
				out.write(new String(ESCPOSCode.fontSizeSet(JxConfig.getPsize())));
				out.println("--------------------------------");

				String text = null;
				String nbspx = align();
				// A null or empty list prints no rows, only the rules and heading.
				if (model != null && model.size() > 0) {
					for (PrintModel m : model) {

						text = nbspx+m.getName() + "：" + m.getVal();
						out.println(text);
						
					}
				}
				out.println("********************************");
				out.write(new String(ESCPOSCode.ESC_FORWARD_LINE(1)));
				out.write(new String(ESCPOSCode.ESC_SET_BOLD));
				out.println("备注/签字：");
				out.write(new String(ESCPOSCode.ESC_CANCEL_BOLD));
				out.write(new String(ESCPOSCode.ESC_FORWARD_LINE(3)));
				out.write(new String(ESCPOSCode.ESC_CUTPAPER));
				out.write(new String(ESCPOSCode.BEL)); // 响铃
				out.flush();
				out.close();

			}
		} catch (IOException e1)

		{
			e1.printStackTrace();
		}

	}

}
