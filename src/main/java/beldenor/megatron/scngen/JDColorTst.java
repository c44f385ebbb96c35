/*
 * Writes color.html with a two-column table giving, for each id from 0 to 1499, the id on a light
 * gray cell and that id's HTML color string shown on its own color.
 */
package beldenor.megatron.scngen;

import java.awt.Color;

import jdbase.JDGetColor4Id;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;

import jdloginmanager.JDAppInfo;

/**
 * writes an html table showing the generated color for each id
 */
public class JDColorTst
{

  public static void main(String[] args)
  {
    JDDoc doc = new JDDoc("ColorReport", JDAppInfo.getTitle());

    doc.addCaptionElement(1, "GenColor4Id", true);
    JDTable tbl = new JDTable(2);
    String[] infoHead={"Id","Color"};

    tbl.addHead(infoHead);

    for(int i=0;i<1500;i++)
    {
      tbl.addRow();
      tbl.addTextValueWithBg2CurrentRow("" + i, Color.LIGHT_GRAY);
      tbl.addTextValueWithBg2CurrentRow(JDGetColor4Id.getHtmlColor4Id(i), JDGetColor4Id.getColor4Id(i));
    }

    doc.addTable(tbl);
    JDDocOutHtml docOutHtml = new JDDocOutHtml("color.html");
    doc.printDoc2DocOut(docOutHtml);
    // Closing the output after printing finishes the file.
    docOutHtml.close();
  }

}
