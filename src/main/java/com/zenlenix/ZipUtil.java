/*
 * Writes files or directory trees into a zip archive. Both zipFile overloads reject a target not
 * ending in .zip or .ZIP by printing a message and returning without error. Otherwise they open
 * one ZipOutputStream and pass each top-level file to handlerFile, which recurses into directories
 * and builds entry names from the parent path.
 */
package com.zenlenix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * 压缩文件
	 * @param zipFilePath   zip文件包括路径
	 * @param files         源文件列表
	 * @throws IOException
	 */
	public static void zipFile(String zipFilePath,File[] files) throws IOException
	{
		try
		{
			if(!(zipFilePath.endsWith(".zip")||zipFilePath.endsWith(".ZIP")))
			{
				//如果目标文件不是.zip格式文件 则退出方法
				System.out.println("target file["+zipFilePath+"] is not .zip type file");
				return;
			}
			FileOutputStream fos=new FileOutputStream(zipFilePath);
			ZipOutputStream zos=new ZipOutputStream(fos);//writes the "zip" file
			try
			{
				for(File f:files)
				{
					handlerFile(zipFilePath,zos,f,"");
				}
			}
			finally
			{
				// Both streams are closed even when compressing fails; the catch only rethrows the
				// IOException.
				zos.close();
				fos.close();
			}
		}
		catch(IOException e)
		{
			throw e;
		}
	}

	/**
	 * 压缩文件
	 * @param zipFilePath    zip文件包括路径
	 * @param fileFolderPath 源文件目录(也可单个文件)
	 * @throws IOException
	 */
	public static void zipFile(String zipFilePath, String fileFolderPath) throws IOException
	{
		try
		{
			if(!(zipFilePath.endsWith(".zip")||zipFilePath.endsWith(".ZIP")))
			{
				//如果目标文件不是.zip格式文件 则退出方法
				System.out.println("target file["+zipFilePath+"] is not .zip type file");
				return;
			}
			FileOutputStream fos=new FileOutputStream(zipFilePath);
			ZipOutputStream zos=new ZipOutputStream(fos);//writes the "zip" file
			try
			{
			File f=new File(fileFolderPath);
			if(f.isDirectory())
			{
				//如果是目录 则继续扫描该目录
				File files[]=f.listFiles();
				for(File file:files)
				{
					handlerFile(zipFilePath,zos,file,"");
				}
			}
			else
			{
				//如果是文件,直接压缩该文件
				handlerFile(zipFilePath,zos,f,"");
			}
			}
			finally
			{
				zos.close();
				fos.close();
			}
		}
		catch(IOException e)
		{
			throw e;
		}
	}

	private static void handlerFile(String zipPath,ZipOutputStream zos,File file,String zipRootPath) throws IOException
	{
		System.out.println(" begin to compression file["+file.getName()+"]");
		// A non-empty prefix gets a trailing separator. For example, "a" becomes "a/", so child
		// b.txt is stored as "a/b.txt"; nested calls pass prefix plus name without one, so this
		// step supplies it.
		if(!"".equals(zipRootPath)&&!zipRootPath.endsWith(File.separator))
		{
			zipRootPath+=File.separator; //控制压缩文件内输出层级呈树状结构
		}
		// 跳过目标zip文件本身
		if(file.getPath().equals(zipPath))
		{
			return;
		}
		if(!file.isDirectory())
		{
			//压缩文件 递归结束出口
			InputStream in=new FileInputStream(file);
			try
			{
				zos.putNextEntry(new ZipEntry(zipRootPath+file.getName()));
				int len;
				// Copies the file into the current entry in 1024-byte chunks until read returns no
				// more data.
				byte[] buf=new byte[1024];
				while((len=in.read(buf))>0)
				{
					zos.write(buf,0,len);
				}
			}
			finally
			{
				in.close();
			}
			zos.closeEntry();
		}
		else
		{
			File tmpFiles[]=file.listFiles();
			// An empty directory is kept as an entry whose name ends with the separator, since it
			// has no files to carry its path.
			if(tmpFiles.length==0)
			{
				//针对目录内文件为空的处理
				zos.putNextEntry(new ZipEntry(zipRootPath+file.getName()+File.separator));
				zos.closeEntry();
			}
			else
			{
				//压缩目录
				for(File fileNode:tmpFiles)
				{
					handlerFile(zipPath,zos,fileNode,zipRootPath+file.getName());
				}
			}
		}
	}

}
