/*
 * Calls the connectivity object directly on a devices folder in which each sub-folder is one
 * device. Before every test, setup empties NAVNET_DEVICES while keeping the folder, writes dev1
 * with a .nodeinfo and a 1000-byte docs/a.tns, clears the sent-file history, checks that exactly
 * one device is found and sets address 0. Tests then pass device paths to the API, check results
 * on disk or through getFileAttributes, and expect failures as typed exceptions whose messages are
 * resource keys.
 */
package com.ti.eps.pxconnect.connectivity;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.DeviceNotConnectedException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.pxconnect.app.rmDirException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Device operations through NavnetConnectivityAPI on the device stand-in, whose devices are the
 * sub-folders of NAVNET_DEVICES.
 */
class NavnetConnectivityAPITest
{
	private final Path mDevices = Paths.get(System.getenv("NAVNET_DEVICES"));
	private Path mDevice;
	private IConnectivityAPI mApi;

	@TempDir
	Path mHost;

	@BeforeEach
	void plugInOneDevice() throws IOException
	{
		if (Files.exists(mDevices))
		{
			try (Stream<Path> all = Files.walk(mDevices))
			{
				// Reverse order deletes children before their folders; the filter keeps
				// NAVNET_DEVICES itself, so only its contents go.
				all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(mDevices)).forEach(p -> p.toFile().delete());
			}
		}
		mDevice = Files.createDirectories(mDevices.resolve("dev1"));
		Files.write(mDevice.resolve(".nodeinfo"), "name=Test\nelectronicId=0C0000000000ABCD\nversion=2.1.300\nstorage=1048576\n".getBytes());
		Files.createDirectories(mDevice.resolve("docs"));
		Files.write(mDevice.resolve("docs/a.tns"), new byte[1000]);
		mApi = NavnetConnectivityAPI.getInstance();
		// The history belongs to the shared instance; clearing it lets sendsAndGetsAFile expect
		// exactly its own one entry and the cancel test an empty list.
		mApi.clearSentFileHistory();
		// Enumeration runs before the address is set, and must find only dev1.
		assertEquals(1, mApi.enumDevices().length);
		mApi.setDeviceAddress(0);
	}

	private Path hostFile(String name, int size) throws IOException
	{
		return Files.write(mHost.resolve(name), new byte[size]);
	}

	@Test
	void deviceInfoComesFromTheDevice() throws Exception
	{
		DeviceInfo info = new DeviceInfo();
		mApi.getDeviceInfo(info);
		assertEquals("Test", info.getDeviceName());
		assertEquals("0C0000000000ABCD", info.getElectronicID());
		assertEquals("2.1.300", DeviceInfo.getStringVersion(info.getOsVersion()));
		assertEquals(1024, info.getTotalMemoryKB());
		// storage=1048576 gives 1048576 / 1024 = 1024 KB in total; less the 1000-byte a.tns,
		// integer division gives 1047576 / 1024 = 1023 KB available.
		assertEquals((1048576 - 1000) / 1024, info.getAvailableMemoryKB());
		// Asks for 320 * 240 / 2 = 38400 bytes and expects an array of exactly that length.
		assertEquals(320 * 240 / 2, mApi.getDeviceDisplayDataArray(320 * 240 / 2, new PXStatus(), info.getScreen()).length);
	}

	@Test
	void listsAFolder() throws Exception
	{
		// Only docs is expected at the root; the .nodeinfo file isn't listed.
		FileAttributes[] root = mApi.enumDirectory(mApi.getUserDataPath());
		assertEquals(1, root.length);
		assertEquals("docs", root[0].getName());
		assertTrue(root[0].isFolder());
		FileAttributes[] docs = mApi.enumDirectory("/docs");
		assertEquals("a.tns", docs[0].getName());
		assertEquals(1000, docs[0].getSize());
		assertTrue(mApi.getFileAttributes("/").isFolder());
	}

	@Test
	void sendsAndGetsAFile() throws Exception
	{
		Path src = hostFile("b.tns", 5000);
		PXStatus status = new PXStatus();
		mApi.sendFile(src.toString(), "/docs/b.tns", status);
		assertEquals(5000, mApi.getFileAttributes("/docs/b.tns").getSize());
		assertEquals(Arrays.asList(src.toString()), mApi.getSentFileHistory());
		assertEquals(100, status.progressPercentage());

		Path back = mHost.resolve("back.tns");
		mApi.getFile("/docs/b.tns", back.toString(), new PXStatus());
		assertEquals(5000, Files.size(back));
	}

	@Test
	void copiesRenamesAndDeletesOnTheDevice() throws Exception
	{
		// Unlike the app's copyFile, the destination here is a full file path; rename then takes
		// just the new name.
		mApi.copyFile("/docs/a.tns", "/docs/c.tns", new PXStatus());
		mApi.rename("/docs/c.tns", "d.tns");
		assertEquals(1000, mApi.getFileAttributes("/docs/d.tns").getSize());
		mApi.delete("/docs/d.tns");
		assertFalse(Files.exists(mDevice.resolve("docs/d.tns")));
	}

	@Test
	void makesAndRemovesAFolder() throws Exception
	{
		mApi.mkDir("/new");
		assertTrue(mApi.getFileAttributes("/new").isFolder());
		mApi.rmDir("/new");
		assertThrows(DeviceFileNotFoundException.class, () -> mApi.getFileAttributes("/new"));
	}

	@Test
	void installsAnOS() throws Exception
	{
		PXStatus status = new PXStatus();
		mApi.installOS(hostFile("os.tnc", 3000).toString(), status);
		assertFalse(status.errorOccured());
		assertEquals(100, status.progressPercentage());
	}

	@Test
	void missingPathIsNotFound()
	{
		assertThrows(DeviceFileNotFoundException.class, () -> mApi.enumDirectory("/nope"));
		assertThrows(DeviceFileNotFoundException.class, () -> mApi.delete("/docs/nope.tns"));
	}

	@Test
	void unpluggedDeviceIsNotConnected() throws Exception
	{
		// The moved folder still sits under NAVNET_DEVICES, yet no device is expected afterwards,
		// so a dot-named folder doesn't count as a device.
		Files.move(mDevice, mDevices.resolve(".gone"));
		assertThrows(DeviceNotConnectedException.class, () -> mApi.enumDirectory("/"));
		assertEquals(0, mApi.enumDevices().length);
	}

	@Test
	void renameOntoAnExistingNameFails() throws Exception
	{
		Files.write(mDevice.resolve("docs/b.tns"), new byte[1]);
		RenameFileException e = assertThrows(RenameFileException.class, () -> mApi.rename("/docs/b.tns", "a.tns"));
		assertEquals("Error.RenameAlreadyExists", e.getMessage());
		assertEquals(1000, Files.size(mDevice.resolve("docs/a.tns")));
	}

	@Test
	void removingAFolderThatIsNotEmptyFails()
	{
		assertThrows(rmDirException.class, () -> mApi.rmDir("/docs"));
		assertTrue(Files.exists(mDevice.resolve("docs/a.tns")));
	}

	@Test
	void cancelledSendEndsWithoutAFile() throws Exception
	{
		Path src = hostFile("big.tns", 4 * 1024 * 1024);
		// Replacing .nodeinfo raises storage from the 1 MiB set in setup to 64 MiB, above the 4
		// MiB file.
		Files.write(mDevice.resolve(".nodeinfo"), "storage=67108864\n".getBytes());
		PXStatus status = new PXStatus();
		// The send runs on its own thread so this one can cancel it mid-transfer; any exception is
		// recorded on the shared status.
		Thread send = new Thread(() -> {
			try
			{
				mApi.sendFile(src.toString(), "/docs/big.tns", status);
			}
			catch (Exception e)
			{
				status.setErrorDetail(e);
			}
		});
		send.start();
		// Polls until the transfer has a handle and has made some progress, or the send thread has
		// already ended.
		while (send.isAlive() && (status.getOpHandle() == null || status.progressPercentage() == 0))
		{
			Thread.sleep(5);
		}
		status.cancel();
		// ended at once, though the handle still reports the transfer's progress
		assertFalse(status.inProgress());
		send.join(10000);
		assertEquals("Error.OperationCancelled", status.getError());
		assertFalse(status.inProgress());
		// The partly written file is removed and the cancelled send is not added to the history.
		assertFalse(Files.exists(mDevice.resolve("docs/big.tns")));
		assertTrue(mApi.getSentFileHistory().isEmpty());
	}
}
