package BelroRio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * A POI workbook opened on first use from the options' file or stream; close() saves pending
 * changes when there is a file path.
 */
public class ExcelWorkbook {
	private ExcelOptions options;
	private boolean isDefault;
	private Workbook book;
	private boolean changed;
	private CellStyle dateStyle;

	public ExcelWorkbook(ExcelOptions options, boolean makeDefault) {
		this.options = options;
		this.isDefault = makeDefault;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public ExcelOptions getOptions() {
		return options;
	}

	public boolean isOpen() {
		return book != null;
	}

	public Workbook book() throws ExcelException {
		if (book == null) {
			try {
				InputStream in = options.file != null ? new FileInputStream(options.file) : options.stream;
				try {
					book = WorkbookFactory.create(in);
				} finally {
					if (options.file != null) in.close();
				}
			} catch (Exception ex) {
				throw ExceptionFactory.create("ExcelException", "Cannot open the Excel file {0}: {1}",
						new Object[] { options.file, StringUtils.getMessage(ex), ex });
			}
		}
		return book;
	}

	/** Marks the workbook as changed, to be saved by save() or close(). */
	public void changed() {
		changed = true;
	}

	/** A style showing a date and time, made once. */
	public CellStyle dateStyle() throws ExcelException {
		if (dateStyle == null) {
			dateStyle = book().createCellStyle();
			dateStyle.setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
		}
		return dateStyle;
	}

	public void close() throws ExcelException {
		if (book == null) return;
		try {
			if (changed && options.file != null) {
				FileOutputStream out = new FileOutputStream(options.file);
				try {
					book.write(out);
				} finally {
					out.close();
				}
			}
			book.close();
		} catch (Exception ex) {
			throw ExceptionFactory.create("ExcelException", "Cannot save the Excel file {0}: {1}",
					new Object[] { options.file, StringUtils.getMessage(ex), ex });
		} finally {
			book = null;
			changed = false;
			dateStyle = null;
		}
	}
}
