/*
 * Takes the FmBaseApi from getInstance and opens it with args[0] as the password bytes. Each
 * call's rv is printed either as its result or, when nonzero, as the text from FM_CPC_GetErrInfo.
 * Close sits in finally so it runs even when a call throws.
 */
import com.brasalor.FmBaseApi;

/**
 * Opens the device named in FMDevice.conf, prints its information and 16 random bytes, closes.
 * Run from the project root: java -cp target/classes example/Example.java PASSWORD
 */
public class Example {
	public static void main(String[] args) throws Exception {
		FmBaseApi api = FmBaseApi.getInstance();
		api.FM_CPC_OpenDevice(args[0].getBytes());
		try {
			byte[] info = new byte[256];
			int rv = api.FM_CPC_GetDeviceInfo(info);
			System.out.println(rv == 0 ? "device: " + new String(info).trim() : api.FM_CPC_GetErrInfo(rv));
			byte[] random = new byte[16];
			rv = api.FM_CPC_GenRandom(16, random);
			StringBuilder hex = new StringBuilder();
			for (byte b : random) {
				// Formatter adds 256 to a negative Byte, so every byte gives exactly two hex
				// digits; for example -1 prints ff.
				hex.append(String.format("%02x", b));
			}
			System.out.println(rv == 0 ? "random: " + hex : api.FM_CPC_GetErrInfo(rv));
		} finally {
			api.FM_CPC_CloseDevice();
		}
	}
}
