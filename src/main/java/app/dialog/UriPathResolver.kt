/*
 * Converts a Uri from a picker into a filesystem path string, or null when no path is found.
 * resolveDocumentPath first branches on the provider authority of document Uris, and otherwise on
 * the content or file scheme. Content lookups go through queryDataColumn, which reads the _data
 * column of the first matching row.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import ir.ixrevel.ixrevel.utils.AppUtils

object UriPathResolver
{
	// A null context gives null before any lookup.
	fun getPathFromUri(context: Context?, fileUri: Uri): String?
	{
		if (context == null)
		{
			return null
		}
		
		return resolveDocumentPath(context, fileUri)
	}
	
	
	/**
	 * file: URIs : file://path/img1.jpg
	 * content: URicut Type content : content://com.android.providers.downloads.documents/document/:1002
	 * content: URicut Type content : content://image/external/:124379
	 */
	
	@SuppressLint("NewApi")
	fun resolveDocumentPath(context: Context, uri: Uri): String?
	{
		
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri))
		{
			AppUtils.logMessage("DocumentsContract.isDocumentUri")
			if (isExternalStorageDocument(uri))
			{ // ExternalStorageProvider
				
				// An id like "primary:DCIM/a.jpg" splits into volume and relative path, giving the
				// external storage root plus "/DCIM/a.jpg". Other volumes fall through to null.
				val docId = DocumentsContract.getDocumentId(uri)
				val parts =
					docId.split(":".toRegex()).dropLastWhile {it.isEmpty() }.toTypedArray()
				val type = parts[0]
				if ("primary".equals(type, ignoreCase = true))
				{
					return (Environment.getExternalStorageDirectory()
						.toString() + "/" + parts[1])
				}
				
			}
			else if (isDownloadsDocument(uri))
			{ //DownloadsProvider
				
				AppUtils.logMessage("isDownloadsDocument")
				
				val id = DocumentsContract.getDocumentId(uri)
				AppUtils.logMessage("path id = $id")
				
				try
				{
					// A numeric id is appended to the public downloads Uri and looked up. A
					// non-numeric id starting with "raw:" is returned without the prefix, and any
					// other gives null.
					val contentUri = Uri.parse("content://downloads/public_downloads")
					val contentUriLong = ContentUris.withAppendedId(contentUri, id.toLong())
					return queryDataColumn(context, contentUriLong, null, null)
				}
				catch (e: NumberFormatException)
				{
					if (id.startsWith("raw:"))
					{
						return id.substring(4)
					}
				}
				
			}
			else if (isMediaDocument(uri))
			{ // MediaProvider
				AppUtils.logMessage("isMediaDocument")
				// An id like "image:42" picks the images collection and queries the row whose _id
				// is 42.
				val docId = DocumentsContract.getDocumentId(uri)
				val parts =
					docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				val type = parts[0]
				
				var contentUri: Uri? = null
				// Only the image, video and audio types map to a collection; any other type, such as
				// a document, returns null.
				when(type)
				{
					"image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					"video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					"audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
				}
				
				val selection = "_id=?"
				val selectionArgs =
					arrayOf(parts[1])
				return queryDataColumn(context, contentUri ?: return null, selection, selectionArgs)
				
			}
			
		}
		else if ("content".equals(uri.scheme, ignoreCase = true))
		{ // MediaStore (and general)
			
			// Uris with the photos app authority return their last path segment without any query;
			// other content Uris are queried directly.
			AppUtils.logMessage("content.equalsIgnoreCase")
			
			// Return the remote address
			return if (isGooglePhotosUri(uri)) uri.lastPathSegment else queryDataColumn(
				context,
				uri,
				null,
				null
			)
		}
		else if ("file".equals(uri.scheme, ignoreCase = true))
		{ // File
			AppUtils.logMessage("file.equalsIgnoreCase")
			return uri.path
		}
		return null
	}
	
	// Returns _data from the first row, or null when the cursor is null or empty, and the cursor
	// is closed in every case. Query exceptions reach the caller, and each call above passes a
	// non-null uri.
	private fun queryDataColumn(
		context: Context,
		uri: Uri?,
		where: String?,
		selectionArgs: Array<String>?
	): String?
	{
		var cursor: Cursor? = null
		val column = "_data"
		val projection = arrayOf(
			column
		)
		try
		{
			cursor = context.contentResolver.query(
				uri!!, projection, where, selectionArgs,
				null
			)
			if (cursor != null && cursor.moveToFirst())
			{
				val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
				return cursor.getString(columnIndex)
			}
		}
		finally
		{
			cursor?.close()
		}
		return null
	}
	
	
	// Each of these helpers compares the Uri authority with one fixed provider authority string.
	private fun isExternalStorageDocument(uri: Uri): Boolean
	{
		return "com.android.externalstorage.documents" == uri.authority
	}
	
	private fun isDownloadsDocument(uri: Uri): Boolean
	{
		return "com.android.providers.downloads.documents" == uri.authority
	}
	
	private fun isMediaDocument(uri: Uri): Boolean
	{
		return "com.android.providers.media.documents" == uri.authority
	}
	
	private fun isGooglePhotosUri(uri: Uri): Boolean
	{
		return "com.google.android.apps.photos.content" == uri.authority
	}
}
