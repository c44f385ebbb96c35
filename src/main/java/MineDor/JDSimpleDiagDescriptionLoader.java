/*
 * Loads a stream description and the named parts it refers to (decoders, presets, packet decoders
 * and raw bytes) from one source. A path ending in ".dec" is opened as an encrypted zip, and every
 * later lookup reads entries from it; any other path is a directory, and names are resolved as
 * files inside it. The constructor loads diagstream1.xml at once, so construction throws
 * IOException if the description can't be read.
 */
package MineDor;

import java.io.IOException;
import java.io.InputStream;

import jdbase.JDFile;
import jdbase.JDFilePath;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;

import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDSimpleDecoder;
import simpledecoder.JDSimpleDiagDescription;

import zipandcrypto.JDUnZipFile;

public class JDSimpleDiagDescriptionLoader 
{
	/**
	 * Non-null only in zip mode; each getter picks its source by testing it.
	 */
	private JDUnZipFile un=null;
	private String streamDescDir;
	private JDSimpleDiagDescription diagDesc;
	
	public JDSimpleDiagDescriptionLoader(String streamDescDir) throws IOException
	{
		this.streamDescDir = streamDescDir;
		createDecoder();
	}
	
	private void createDecoder() throws IOException
	{
		// Both fields are reset before the source is chosen, so a directory path leaves un null.
		diagDesc=null;
		un=null;

		if (streamDescDir.endsWith(".dec"))
		{
			un=new JDUnZipFile(streamDescDir);
			diagDesc = JDSimpleDiagDescription.loadObjectTreeFromStream(
				un.getZippedCryptedInputStream("diagstream1.xml", "PLACEHOLDER_ZIP_PASSWORD")
			);				
		}
		else
		{
			diagDesc = JDSimpleDiagDescription.loadObjectTree(
				JDFilePath.getPathToDirWithEndSlash(streamDescDir) + "diagstream1.xml"
			);
		}
	}
	
	/**
	 * decName is an entry name in the zip or a file name relative to the directory, which is
	 * joined with a trailing slash.
	 */
	public JDSimpleDecoder getDecoder4Name(String decName)
	{
		JDSimpleDecoder dec=null;
		if (un!=null)
		{
			dec=JDSimpleDecoder.loadObjectTreeFromStream(
				un.getZippedCryptedInputStream(decName,"PLACEHOLDER_ZIP_PASSWORD")
			);					
		}
		else
		{
			dec=JDSimpleDecoder.loadObjectTree(
				JDFilePath.getPathToDirWithEndSlash(this.streamDescDir)+decName
			);					
		}
		return dec;
	}
	
	/**
	 * Lookups use the same naming as getDecoder4Name; the converter thread catches any failure
	 * here and continues with a null preset.
	 */
	public JDObjGraphPreset getPreset4Name(String decName)
	{
		JDObjGraphPreset preset=null;
		if (un!=null)
		{
			preset=JDObjGraphPreset.loadObjectTreeFromStream(
				un.getZippedCryptedInputStream(decName,"PLACEHOLDER_ZIP_PASSWORD")
			);					
		}
		else
		{
			preset= JDObjGraphPreset.loadObjectTree(
					JDFilePath.getPathToDirWithEndSlash(this.streamDescDir)+decName
			);
		}
		return preset;
	}

	public JDPacketDecoderDesc getPacketDecoder4Name(String decName)
	{
		JDPacketDecoderDesc pdesc;
		if (un!=null)
		{
			pdesc=JDPacketDecoderDesc.loadObjectTreeFromStream(
				un.getZippedCryptedInputStream(decName,"PLACEHOLDER_ZIP_PASSWORD")
			);					
		}
		else
		{
			pdesc= JDPacketDecoderDesc.loadObjectTree(
					JDFilePath.getPathToDirWithEndSlash(this.streamDescDir)+decName
			);
		}
		return pdesc;
	}

	/**
	 * Returns the raw bytes of a named item, read from the zip stream or from the file in the
	 * directory.
	 */
	public byte[] getItemAsByteArray(String decName) throws IOException
	{
		byte[] bdata;
		if (un!=null)
		{
			InputStream is = 
				un.getZippedCryptedInputStream(decName,"PLACEHOLDER_ZIP_PASSWORD");					
			bdata=JDFile.readArrayFromInputStream(is);
			return bdata;
		}
		else
		{
			bdata=JDFile.readFileAsArray(
					JDFilePath.getPathToDirWithEndSlash(this.streamDescDir)+decName
			);
		}
		return bdata;
	}

	
	public JDSimpleDiagDescription getDiagDesc()
	{
		return this.diagDesc;
	}
}
