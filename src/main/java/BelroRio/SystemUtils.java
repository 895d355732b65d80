/*
 * Static helpers wrapping JDK calls for the clock, array copies, monitor waits, host name
 * resolution, vector and map lookups, socket endpoints, file checks and building readers or
 * writers. Many forward directly. Others turn failures or null arguments into fixed results such
 * as 0, an empty string or false. The address-resolution helpers other than resolveAllAddresses
 * raise CompressionException. The methods keep no state, so they can be called in any order.
 */
package BelroRio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * System specific utility class.
 */
class SystemUtils
{
	static public long currentTimeMillis()
	{
	        return System.currentTimeMillis();
	}


	static public void copyBytes(byte[] source, int sourceIndex, byte[] target, int targetIndex,
	                       int length)
	{
	        System.arraycopy(source, sourceIndex, target, targetIndex, length);
	}

	static public Thread currentThread()
	{
	        return Thread.currentThread();
	}

	/**
	 * notifyAll requires the caller to hold the object's monitor, as do the two wait helpers
	 * below; without it IllegalMonitorStateException is thrown.
	 */
	static public void notifyWaiters(Object object)
	{
	        object.notifyAll();
	}

	static public void waitFor(Object object, int millis)
	{
	        // An interrupt ends the wait early and is swallowed, so callers cannot tell it from a
	        // timeout or a notify and must recheck their condition.
	        try
	        {
	            // Wait for data to become available.
	            object.wait(millis);
	        }
	        catch (InterruptedException e)
	        {
	        }
	}

	static public void waitForever(Object object)
	{
	        // wait(0) has no timeout. It returns only on a notify, a swallowed interrupt, or a
	        // spurious wakeup.
	        try
	        {
	            // Wait for data to become available.
	            object.wait(0);
	        }
	        catch (InterruptedException e)
	        {
	        }
	}

	/**
	 * Attempts to find the host name via InetAddress.getLocalHost().getHostName();
	 *
	 * @throws CompressionException if not found
	 */
	static public String localHostName() throws CompressionException
	{
	        try
	        {
	            return InetAddress.getLocalHost().getHostName();
	        }
	        catch (UnknownHostException e)
	        {
	            throw new CompressionException(e);
	        }
	}

	static public boolean isIpv6(InetAddress address)
	{
	        return address instanceof Inet6Address;
	}


	/**
	 * Returns the first address of the requested family, in the order getAllByName gives them. For
	 * a host that resolves to one IPv4 and then one IPv6 address, checkV6 true skips to the IPv6
	 * one. CompressionException must be unchecked, since this method throws it without declaring
	 * it.
	 */
	static public InetAddress resolveAddress(String hostname, boolean checkV6) {
	        InetAddress[] allAddresses = null;
	        try {
	            allAddresses = InetAddress.getAllByName(hostname);
	        } catch (Exception e) {
	            throw new CompressionException(e);
	        }
	        for (int i = 0; i < allAddresses.length; i++)
	        {
	            if (checkV6 && isIpv6(allAddresses[i]))
	            {
	                return allAddresses[i];
	            }
	            else if (!checkV6 && !isIpv6(allAddresses[i]))
	            {
	                return allAddresses[i];
	            }
	        }

	        // Reached when no address of the requested family exists; the message names the family
	        // and the host.
	        throw new CompressionException(0,
	            "Could not detect an IPv" + (checkV6? "6" : "4") + " address for hostname \""
	                + hostname + "\".");
	}

	static public String resolveHostAddress(String hostname, boolean checkV6) throws CompressionException
	{
		InetAddress addr = resolveAddress(hostname, checkV6);
	    return addr.getHostAddress();
	}

	/**
	 * Never throws. A failed lookup, or no addresses, yields a one-element array holding an empty
	 * string. Otherwise each entry is InetAddress.toString, of the form "hostname/literal
	 * address".
	 */
	static public String[] resolveAllAddresses(String s)
	{
	        String[] outResult = {""};
	        try
	        {
	            InetAddress[] addresses = InetAddress.getAllByName(s);
	            if (addresses.length > 0)
	            {
	                outResult = new String[addresses.length];
	            }
	            for (int i = 0; i < addresses.length; i++)
	            {
	                outResult[i] = addresses[i].toString();
	            }
	        }
	        catch (Exception e)
	        {
	            outResult = new String[]{""};
	        }
	        return outResult;
	}

	static public String localHostAddress(boolean checkV6) throws CompressionException
	{
	        return resolveHostAddress(localHostName(), checkV6);
	}

	/**
	 * Resolves the local host name, then its first IPv4 address; either step can raise
	 * CompressionException.
	 */
	static public String localIpv4Address()
	{
	        return localHostAddress(false);
	}


	static public Object mapGet(Map h, Object key)
	{
		return h.get(key);
	}

	static public void mapPut(Map h, Object key, Object val)
	{
		h.put(key, val);
	}

	static public int indexOf(Vector v, Object what)
	{
	        return indexOfFrom(v, what, 0);
	}

	/**
	 * Compares with equals and treats two nulls as equal; a fromIndex at or past the size returns
	 * -1.
	 */
	static public int indexOfFrom(Vector v, Object what, int fromIndex)
	{
	        // Returns the index of the first occurrence of what which is equal to the specified object.
	        for (int i = fromIndex; i < v.size(); ++i)
	        {
	            Object element = v.get(i);
	            if (element == null && what == null || element != null && element.equals(what))
	            {
	                return i;
	            }
	        }

	        return -1;
	}

	/**
	 * Uses the same matching as indexOfFrom but scans from the end, so for [a, b, a] and a it
	 * returns 2.
	 */
	static public int lastIndexOf(Vector v, Object what)
	{
	        // Returns the index of the last occurrence of what which is equal to the specified object.
	        for (int i = v.size() - 1; i >= 0; --i)
	        {
	            Object element = v.get(i);
	            if (element == null && what == null || element != null && element.equals(what))
	            {
	                return i;
	            }
	        }

	        return -1;
	}


	/**
	 * A Hashtable is cloned, so the enumeration walks a snapshot of its keys. Any other Map is
	 * enumerated through its live key set, so changes made meanwhile are not isolated.
	 */
	static public Enumeration keysEnumeration(Map h)
	{
	        Map mapClone = h;
	        if (mapClone instanceof Hashtable)
	        {
	            mapClone = (Map) ((Hashtable) mapClone).clone();
	        }
	        return enumerationOf(mapClone.keySet());
	}

	static public Enumeration enumerationOf(Collection c)
	{
	        return Collections.enumeration(c);
	}

	static public int mapSize(Map h)
	{
	        return h.size();
	}


	/**
	 * A null socket gives port 0 here, and the address and remote-port helpers below likewise
	 * return an empty string or 0 instead of throwing.
	 */
	static public int localPort(ServerSocket s)
	{
	        if (s == null)
	        {
	            return 0;
	        }
	        return s.getLocalPort();
	}


	static public String localAddress(ServerSocket s)
	{
	        if (s == null)
	        {
	            return "";
	        }
	        return s.getInetAddress().getHostAddress();
	}


	static public String remoteAddress(Socket s)
	{
	        if (s == null)
	        {
	            return "";
	        }
	        return s.getInetAddress().getHostAddress();
	}


	static public int remotePort(Socket s)
	{
	        if (s == null)
	        {
	            return 0;
	        }
	        return s.getPort();
	}


	static public boolean fileExists(String name)
	{
	        File f = new File(name);
	        return f.exists();
	}


	static public BufferedReader bufferedReader(InputStream s)
	{
	        return new BufferedReader(new InputStreamReader(s));
	}

	/**
	 * An unsupported charset name falls back to the platform default encoding rather than failing;
	 * bufferedWriterWithCharset below does the same.
	 */
	static public BufferedReader bufferedReaderWithCharset(InputStream s, String charset)
	{
	        InputStreamReader reader = null;
	        try
	        {
	            reader = new InputStreamReader(s, charset);
	        }
	        catch (UnsupportedEncodingException ignore)
	        {
	            reader = new InputStreamReader(s);
	        }

	        return new BufferedReader(reader);
	}


	static public BufferedWriter bufferedWriter(OutputStream s)
	{
	        return new BufferedWriter(new OutputStreamWriter(s));
	}

	static public BufferedWriter bufferedWriterWithCharset(OutputStream s, String charset)
	{
	        OutputStreamWriter writer = null;
	        try
	        {
	            writer = new OutputStreamWriter(s, charset);
	        }
	        catch (UnsupportedEncodingException ignore)
	        {
	            writer = new OutputStreamWriter(s);
	        }
	        return new BufferedWriter(writer);
	}

	/**
	 * Returns the number of bytes that can be read without blocking.
	 */
	static public long availableBytes(InputStream s)
	{
	        // An IOException from available is reported as 0 bytes.
	        try
	        {
	            return s.available();
	        }
	        catch (IOException e)
	        {
	            return 0;
	        }
	}

	/**
	 * Class.newInstance needs an accessible no-argument constructor and passes on whatever that
	 * constructor throws.
	 */
	static public Object newInstance(Class c) throws Exception
	{
	        return c.newInstance();
	}

	/**
	 * Null and empty paths give false without touching the file system; only after that come the
	 * NUL check and the existence test.
	 */
	static public boolean isSafeExistingFile(String path)
	{
	        if (path == null || path.length() == 0)
	        {
	            return false;
	        }

	        // Reject paths containing '\0' characters; they are not safe to pass to the system API.
	        if (path.indexOf('\0') >= 0)
	        {
	            return false;
	        }

	        File f = new File(path);
	        return f.exists();
	}

}
