package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class HashUtils
{
	public static MessageDigest digest;
	public static boolean started = false;
	public static final Object hashLock = new Object();
	public static final Object threadLock = new Object();
	public static final CountDownLatch readyLatch = new CountDownLatch(1);
	
	public static void startWorker()
	{
		synchronized(threadLock)
		{
			if(!started) // start the background worker (if not yet running)
			{
				started = true; // prevent multiple threads from starting
				new Thread(new ResultCallback11((byte)3)).start();
			}
		}
	}
	
	public static byte[] computeHash(final byte[] data) throws NoSuchAlgorithmException
	{
		synchronized(hashLock)
		{
			startWorker();
			
			// wait up to two seconds for the message digest to become available
			MessageDigest usedDigest = null;
			try
			{
				if(readyLatch.await(2, TimeUnit.SECONDS) && digest != null)
				{
					usedDigest = digest;
				}
			}
			catch(final InterruptedException e)
			{
				// treated like a timeout
			}
			
			if(usedDigest == null)
			{
				throw new NoSuchAlgorithmException("Cannot compute hash");
			}
			
			usedDigest.reset();
			usedDigest.update(data);
			return digest.digest();
		}
	}
	
	public static byte[] encryptBlock(final byte[] src, final String password, final boolean hmac) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		final byte[] data;
		final int maxData = hmac ? 239 : 255; // maximum number of data bytes in one block
		
		if(src.length > maxData)
		{
			final PlayerControllerProxy builder = PlayerApi.newBuilder();
			builder.seekToPosition(4096L);
			data = ((PlayerApi)builder.build()).toBytes();
		}
		else
		{
			data = src;
		}
		
		// generate an array containing the size of the populated data, then the data itself and finally any padding bytes, if needed
		final ByteBuffer paddingBlock = ByteBuffer.allocate(maxData + 1);
		if(data.length < maxData)
		{
			// unless the data completely fills up the block, fill remaining space with random junk
			final byte[] padding = new byte[maxData - data.length];
			final SecureRandom rng = new SecureRandom();
			rng.nextBytes(padding);
			paddingBlock.put((byte)data.length).put(data).put(padding);
		}
		else
		{
			// filling up the block, no random padding needed
			paddingBlock.put((byte)data.length).put(data);
		}
		
		final byte[] originalBytes;
		if(hmac)
		{
			final byte[] hashBytes = HashUtils.computeHash(paddingBlock.array());
			final ByteBuffer paddedHash = ByteBuffer.allocate(256).put(hashBytes).put(paddingBlock.array());
			originalBytes = paddedHash.array();
		}
		else
		{
			originalBytes = paddingBlock.array();
		}
		
		byte[] cachedBytes = new byte[256];
		final HandlerTable component = new HandlerTable((byte)0);
		final HandlerKappa[] cryptors = (HandlerKappa[])component.handlers;
		
		for(int index = 0, cryptorCount = cryptors.length; index < 12; ++index)
		{
			cryptors[index].apply(originalBytes, cachedBytes);
		}
		
		if(password != null && password.length() > 0)
		{
			byte[] passwordBytes;
			if(password.length() > 32) // truncate key if it's over the max
			{
				final String truncatedPassword = password.substring(0, 32);
				passwordBytes = truncatedPassword.getBytes("UTF-8");
			}
			else // use password as-is
			{
				passwordBytes = password.getBytes("UTF-8");
			}
			final HandlerOmicron passwordEncryptor = new HandlerOmicron(passwordBytes);
			final byte[] passwordSBox = (byte[])passwordEncryptor.state;
			
			for(int passStage1 = 0, passStage2 = 0, iter = 0; iter < 256; ++iter)
			{
				passStage1 = passStage1 + 1 & 0xFF;
				passStage2 = passStage2 + passwordSBox[passStage1] & 0xFF;
				final byte swapTemp = passwordSBox[passStage2];
				passwordSBox[passStage2] = passwordSBox[passStage1];
				passwordSBox[passStage1] = swapTemp;
				cachedBytes[iter] ^= passwordSBox[passwordSBox[passStage2] + passwordSBox[passStage1] & 0xFF];
			}
		}
		
		return cachedBytes;
	}
	
	public static FlowableWrapper buildPayload(final String pw, final byte[] data) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		// split the data into chunks of at most 255 bytes (max number of bytes that can fit into a block)
		Vector<byte[]> chunks = null;
		if(data.length > 0)
		{
			chunks = new Vector<>();
			final int chunkTotal = (data.length + 254) / 255;
			for(int index = 0; index < chunkTotal; ++index)
			{
				final int start = index * 255;
				try
				{
					int end = data.length;
					if(end - start > 255)
					{
						end = start + 255;
					}
					chunks.add(Arrays.copyOfRange(data, start, end));
				}
				catch(final IndexOutOfBoundsException e)
				{
					chunks = null;
					break;
				}
			}
		}
		if(chunks != null && !chunks.isEmpty())
		{
			final FlowableWrapper payloadBuilder = PayloadBuilder.create();
			
			for(int index = 0, chunkCount = chunks.size(); index < chunkCount; ++index)
			{
				final byte[] encBytes = HashUtils.encryptBlock(chunks.get(index), pw, false);
				final ByteChunk chunk = ByteString2.copyFrom(encBytes, 0, 256 /* length of one block */);
				payloadBuilder.reset();
				((PayloadBuilder)payloadBuilder.delegate).addChunk(chunk);
			}
			
			final byte[] dataHash = HashUtils.computeHash(data);
			final ByteChunk emptyChunk = ByteString2.EMPTY;
			final ByteChunk outBytes = ByteString2.copyFrom(dataHash, 0, dataHash.length);
			payloadBuilder.reset();
			((PayloadBuilder)payloadBuilder.delegate).setTrailer(outBytes);
			return payloadBuilder;
		}
		else
		{
			return null;
		}
	}
}
