package extensions.generic;

import WebFlow.RemoteFile.RemoteFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Copies files and directories between this machine and a RemoteFile module, block by block at the
 * module's block size. A directory is copied into the destination directory with its
 * subdirectories.
 */
public class FileTransferBean {

	private RemoteFile rf;

	public FileTransferBean(RemoteFile rf) {
		this.rf = rf;
	}

	public void FileSend(String local, String remote) throws IOException {
		FileInputStream in = new FileInputStream(local);
		byte[] block = new byte[rf.getBlockSize()];
		rf.open(remote, "w");
		try {
			int n;
			while ((n = in.read(block)) > 0)
				rf.putBlock(Arrays.copyOf(block, n));
		} finally {
			rf.close();
			in.close();
		}
	}

	public void FileReceive(String local, String remote) throws IOException {
		FileOutputStream out = new FileOutputStream(local);
		rf.open(remote, "r");
		try {
			for (byte[] block = rf.getBlock(); block.length > 0; block = rf.getBlock())
				out.write(block);
		} finally {
			rf.close();
			out.close();
		}
	}

	public void DirectorySend(String localDir, String remoteDir) throws IOException {
		File dir = new File(localDir);
		String target = join(remoteDir, dir.getName());
		rf.mkdir(target);
		String[] names = dir.list();
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			if (f.isDirectory())
				DirectorySend(f.getPath(), target);
			else
				FileSend(f.getPath(), join(target, names[i]));
		}
	}

	public void DirectoryReceive(String localDir, String remoteDir) throws IOException {
		File target = new File(localDir, new File(remoteDir).getName());
		target.mkdirs();
		String[] names = rf.list(remoteDir);
		for (int i = 0; i < names.length; i++) {
			String path = join(remoteDir, names[i]);
			if (rf.isDirectory(path))
				DirectoryReceive(target.getPath(), path);
			else
				FileReceive(new File(target, names[i]).getPath(), path);
		}
	}

	// remote paths are joined with "/", whether or not the directory ends with it
	private static String join(String dir, String name) {
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}
}
