/*
 * Builds and runs a Swing window for composing a driver connection string. The driver's property
 * definitions are loaded once into ConnectionProperty objects, shown in a PropertyGrid, and kept
 * current through the grid callbacks onPropertyChanged and showStatus. Each edit rebuilds a masked
 * preview string. Test Connection connects using every property, then stores and copies a string
 * holding only the changed properties plus the connection's persisted values. The constructor must
 * build the frame before show() can display it; on a headless machine no frame exists and show()
 * does nothing, and closing the window or pressing Close ends the JVM.
 */
package BelroRio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import cdata.jdbc.excel.ExcelConnection;

public class ConnectionDialog implements PropertyGridHandler, PropertyGridObserver, ActionListener
{
	private JFrame frame;
	private PropertyGrid propertyGrid;
	private JButton testButton, copyButton, closeButton, helpButton;
	private JLabel nameLabel;
	private HintArea hintArea;
	private JTextArea connectionStringArea;

	/**
	 * Light grey (240, 240, 240) fill for the bottom panel that holds the connection string and
	 * the buttons.
	 */
	private Color background = new Color(240, 240, 240);

	/**
	 * Cached result of loadProperties, sorted by category. Every lookup and string builder
	 * iterates it, so buildUi must load it before any of them runs.
	 */
	private List<ConnectionProperty> properties;
	/**
	 * Set only by a successful testConnection; Copy to Clipboard prefers it over the string built
	 * from modified properties.
	 */
	private String connectionString;

	public ConnectionDialog()
	{
		// On a headless machine the message is printed and frame stays null, which show() checks.
		if (GraphicsEnvironment.isHeadless())
		{
			System.out.println(Messages.format("It can't display the UI in a headless machine."));
			return;
		}

		// Any failure while building, including an empty property list, is reported in a dialog;
		// frame may still be null at that point, so the dialog then has no owner window.
		try
		{
			// build the UI
			buildUi();
		}
		catch (Exception ex)
		{
			// report errors
			JOptionPane.showMessageDialog(
				frame,
				Messages.format(
					"Failed to open connection dialog.\r\nError: {0}",
					StringUtils.getMessage(ex)
				));
		}
	}

	public void show()
	{
		try
		{
			// Headless: the constructor has said so and built no frame.
			if (frame == null)
			{
				return;
			}
			// set the system look and feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Re-applies the newly set look and feel to the already built components; HintArea
			// restyles itself in its updateUI override during this call.
			SwingUtilities.updateComponentTreeUI(frame);

			// set all the properties for the dialog
			Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = frame.getPreferredSize();
			// Centers the frame using the preferred size set in buildUi (450x550) before pack; on
			// a 1920x1080 screen the frame lands at (735, 265).
			frame.setLocation((dimension.width - frameSize.width) / 2, (dimension.height - frameSize.height) / 2);
			frame.pack();

			// show the dialog
			frame.setVisible(true);
		}
		catch (Exception ex)
		{
			// report errors
			JOptionPane.showMessageDialog(
				frame,
				Messages.format(
					"Failed to open connection dialog.\r\nError: {0}",
					StringUtils.getMessage(ex)
				));
		}
	}

	/**
	 * Dispatches by identity of the event source against the four buttons created in buildUi;
	 * events from any other source are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// test the connection
		if (e.getSource() == testButton)
		{
			testConnection();
		}
		// copy to the clipboard
		else if (e.getSource() == copyButton)
		{
			copyConnectionString();
		}
		// open help file
		else if (e.getSource() == helpButton)
		{
			openHelp();
		}
		// close and quit
		else if (e.getSource() == closeButton)
		{
			exitApplication();
		}
	}

	@Override
	public void onPropertyChanged(String name, String value)
	{
		// An unknown name skips the update but still refreshes the preview, which omits unmodified
		// properties and shows masked ones as six asterisks.
		ConnectionProperty property = findProperty(name);
		if (property != null)
		{
			property.setValue(value);
		}

		connectionStringArea.setText(buildMaskedConnectionString());
	}

	@Override
	public void showStatus(boolean isHead, String value)
	{
		// When isHead is true the value is a heading and is shown as is with an empty hint;
		// otherwise it is looked up as a property name, and an unknown name is shown with no hint.
		if (isHead)
		{
			nameLabel.setText(value);
			hintArea.setText("");
		}
		else
		{
			ConnectionProperty property = findProperty(value);
			String name = (property != null) ? property.name : value;
			String hint = (property != null) ? property.hint : "";

			nameLabel.setText(name);
			hintArea.setText(hint);
		}
	}

	private void buildUi()
	{
		// build the header panel
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setBorder(new EmptyBorder(4, 8, 4, 8));
		headerPanel.add(new JLabel("<html><font color='#0000A0'>This dialog is used to build and test a connection string.<br />" +
				"'Test Connection' will test and validate the entered connection properties.<br />" +
				"Click 'Copy to Clipboard' to copy the connection string for use within the application where the JDBC driver is being used.</font></html>"),
				BorderLayout.NORTH);

		// build the connection properties panel
		JPanel connectionPropertiesPanel = new JPanel(new BorderLayout());
		connectionPropertiesPanel.setBorder(BorderFactory.createTitledBorder("Connection Properties"));
		connectionPropertiesPanel.setBackground(Color.WHITE);
		// properties grid
		PropertyGridModel model = new PropertyGridModel();
		// Also fills the properties field, so this local list is the same object the other methods
		// use.
		List<ConnectionProperty> properties = loadProperties();
		for (ConnectionProperty property : properties)
		{
			// Properties are added in sorted category order with their current value (the default
			// until modified), their choices and the masked flag.
			model.addProperty(property.category, property.name, property.getValue(), property.getChoices(), property.hasChoices, property.masked);
		}
		propertyGrid = new PropertyGrid();
		propertyGrid.setPropertyModel(model);
		propertyGrid.refresh();
		// The dialog registers itself under both listener interfaces, so it receives value changes
		// and status updates.
		propertyGrid.addListener((PropertyGridObserver)this);
		propertyGrid.addListener((PropertyGridHandler)this);
		JScrollPane propertyPanel = new JScrollPane(propertyGrid);
		propertyPanel.setAutoscrolls(true);
		// name and hint panel
		JPanel namePanel = new JPanel(new BorderLayout());
		// The first property after sorting seeds the name label and hint; an empty list makes
		// get(0) throw, which the constructor reports.
		ConnectionProperty firstProperty = properties.get(0);
		nameLabel = new JLabel();
		Font boldFont = new JLabel().getFont();
		// Bold is OR-ed into the default label font's existing style, so any other style bits are
		// kept.
		nameLabel.setFont(boldFont.deriveFont(Font.BOLD | boldFont.getStyle()));
		nameLabel.setText(firstProperty.name);
		namePanel.setBorder(new EmptyBorder(4, 2, 4, 2));
		namePanel.add(nameLabel, BorderLayout.NORTH);
		hintArea = new HintArea("");
		hintArea.setText(firstProperty.hint);
		namePanel.add(hintArea);

		// add both panels to connection properties panel
		connectionPropertiesPanel.add(propertyPanel);
		connectionPropertiesPanel.add(namePanel, BorderLayout.SOUTH);

		// build the connection string panel
		JPanel connectionStringPanel = new JPanel(new BorderLayout());
		connectionStringPanel.setBorder(BorderFactory.createTitledBorder("Connection String"));
		connectionStringPanel.setBackground(Color.WHITE);

		connectionStringArea = new JTextArea();
		connectionStringArea.setRows(3);
		connectionStringArea.setLineWrap(true);
		connectionStringArea.setEditable(false);
		// Starts with the bare prefix, which is exactly what buildMaskedConnectionString returns
		// while no property is modified.
		connectionStringArea.setText(ExcelDriverInfo.urlPrefix);
		JScrollPane connectionStringScrollPane = new JScrollPane(connectionStringArea);
		connectionStringScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		connectionStringPanel.add(connectionStringScrollPane, BorderLayout.NORTH);

		// build the buttons panel
		// right buttons
		JPanel actionsPanel = new JPanel();	
		copyButton = new JButton("Copy to Clipboard");
		copyButton.addActionListener(this);
		copyButton.setPreferredSize(new Dimension(120, 25));
		actionsPanel.add(copyButton);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		closeButton.setPreferredSize(new Dimension(75, 25));
		actionsPanel.add(closeButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		helpButton.setPreferredSize(new Dimension(75, 25));
		actionsPanel.add(helpButton);

		// left button
		JPanel testPanel = new JPanel();
		testButton = new JButton("Test Connection");
		testButton.addActionListener(this);
		testButton.setPreferredSize(new Dimension(120, 25));
		testPanel.add(testButton);

		// add both button panel to up panel
		JPanel buttonsPanel = new JPanel(new BorderLayout());
		buttonsPanel.setBackground(background);
		buttonsPanel.add(connectionStringPanel, BorderLayout.NORTH);
		buttonsPanel.add(testPanel, BorderLayout.WEST);
		buttonsPanel.add(actionsPanel, BorderLayout.EAST);

		// build the whole panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(headerPanel, BorderLayout.NORTH);
		panel.add(connectionPropertiesPanel);
		panel.add(buttonsPanel, BorderLayout.SOUTH);

		// build the whole frame
		frame = new JFrame();
		frame.setPreferredSize(new Dimension(450, 550));
		frame.setTitle(ExcelDriverInfo.getProductProperty("Product"));
		frame.getContentPane().add(panel);
		// Closing the window exits the whole JVM, the same as the Close button.
		frame.addWindowListener(
			new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					// close and quit
					System.exit(0);
				}
			});

	}

	private void testConnection()
	{
		ExcelConnection connection = null;
		// The connection is made with every property, defaults included, but the saved string
		// holds only modified properties plus the connection's non-empty _persist_ values; a
		// failure at any step skips both the copy and the field update and shows the error.
		try
		{
			// build connection string with user properties
			String url = buildConnectionString();

			// create excel connection and test it
			connection = ConnectionFactory.getInstance().createConnection("JDBC", url);
			connection.connect();

			// build the save string with user properties and persistent properties
			connectionString = buildVisibleConnectionString() + buildPersistedString(connection);

			// copy it to clipboard
			copyToClipboard(connectionString);

			// show OK message
			JOptionPane.showMessageDialog(
				frame,
				Messages.format("Test connection successfully.")
				);
		}
		catch (Exception ex)
		{
			// show error message
			JOptionPane.showMessageDialog(
				frame,
				Messages.format(
					"Test connection failed.\r\nError: {0}",
					StringUtils.getMessage(ex)
				));
		}
		finally
		{
			// close the tested connection, releasing its workbook
			try
			{
				// Runs whether or not the test succeeded; exceptions from close are swallowed so
				// they cannot replace the result message.
				if (connection != null)
					connection.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	private void copyConnectionString()
	{
		// Before any successful test this copies the unmasked string of modified properties;
		// afterwards it copies the string saved by the last successful test.
		copyToClipboard(StringUtils.isNullOrEmpty(connectionString) ? buildVisibleConnectionString() : connectionString);
	}

	private void exitApplication()
	{
		System.exit(0);
	}

	private void openHelp()
	{
		String helpFile = ExcelDriverInfo.getProductProperty("HelpURL");
		// Both a malformed URI and a desktop that cannot browse end in a message that shows the
		// URL.
		try
		{
			// Throws where the desktop cannot browse.
			Desktop.getDesktop().browse(new URI(helpFile));
		}
		catch (Exception ex)
		{
			// show error message
			JOptionPane.showMessageDialog(
				frame,
				Messages.format(
					"Failed to open help file, please open it manually.\r\n{0}",
					helpFile
				));
		}
	}

	private void copyToClipboard(String connectionString)
	{
		// set the string to system board
		try
		{
			// On failure the error dialog includes the connection string itself in its text.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(connectionString), null);
		}
		catch (Exception ex)
		{
			// show error message
			JOptionPane.showMessageDialog(
				frame,
				Messages.format("Failed to copy the connection string to clipboard.\r\n{0}",
					connectionString));
		}
	}

	/**
	 * Compares each name from ExcelDriverInfo.getUnsupportedNames using StringUtils.isEqual.
	 * loadProperties passes the property's type, not its name, and a match makes that property
	 * masked.
	 */
	private boolean isSecretProperty(String name)
	{
		String[] unsupportedNames = ExcelDriverInfo.getUnsupportedNames();
		for (String p : unsupportedNames)
		{
			if (StringUtils.isEqual(p, name))
			{
				return true;
			}
		}
		return false;
	}

	private List<ConnectionProperty> loadProperties()
	{
		// Loads once and caches the list in the field; later calls return the same list.
		if (properties == null)
		{
			properties = new ArrayList<ConnectionProperty>();
			PropertyDefinitions props = ExcelDriverInfo.getConnectionProperties();
			int size = props.getCount();
			for (int i = 0; i < size; i++)
			{
				String category = null, name = null, type = null, dataType = null, defaultValue = null, choices = null, shortDesc = null;
				boolean required = false;
				// The getters run in order inside one try. If one throws, that field and every
				// later one keep their initial null or false, and the property is still added.
				try
				{
					category = props.getCategory(i);
					name = props.getName(i);
					type = props.getType(i);
					dataType = props.getDataType(i);
					defaultValue = props.getDefaultValue(i);
					choices = props.getChoices(i);
					shortDesc = props.getDescription(i);
					required = StringUtils.toBoolean(props.getRequired(i), false);
				}
				catch (Exception e)
				{
				}
				ConnectionProperty property = new ConnectionProperty(
					category,
					name,
					type,
					dataType,
					defaultValue,
					choices,
					shortDesc,
					required,
					isSecretProperty(type));
				properties.add(property);
			}

			// Collections.sort is stable, so properties keep their definition order within a
			// category; category is never null because ConnectionProperty substitutes Misc for a
			// null or empty one.
			Collections.sort(properties, new Comparator<ConnectionProperty>()
			{
				@Override
				public int compare(ConnectionProperty o1, ConnectionProperty o2)
				{
					return o1.category.compareTo(o2.category);
				}
			});

		}
		return properties;
	}

	private ConnectionProperty findProperty(String name)
	{
		// Linear scan that returns the first property whose name matches, or null if none does.
		for (ConnectionProperty property : properties)
		{
			if (StringUtils.isEqual(name, property.name))
			{
				return property;
			}
		}
		return null;
	}

	private String buildConnectionString()
	{
		StringBuilder sb = new StringBuilder();
		// Includes every property with its current value, for example prefix + "A=1;B=x;"; each
		// pair ends with a semicolon.
		sb.append(ExcelDriverInfo.urlPrefix);
		for (ConnectionProperty property : properties)
		{
			sb.append(property.getName()).append("=").append(property.getValue()).append(";");
		}
		return sb.toString();
	}

	private String buildVisibleConnectionString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(ExcelDriverInfo.urlPrefix);
		for (ConnectionProperty property : properties)
		{
			// Only properties changed from their default appear, and their values are not masked.
			if (property.isModified())
			{
				sb.append(property.getName()).append("=").append(property.getValue()).append(";");
			}
		}
		return sb.toString();
	}

	private String buildMaskedConnectionString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(ExcelDriverInfo.urlPrefix);
		for (ConnectionProperty property : properties)
		{
			if (property.isModified())
			{
				// Masked values become six asterisks in this preview only; the test and copy
				// strings come from buildConnectionString and buildVisibleConnectionString.
				sb.append(property.getName()).append("=").append(property.masked ? "******" : property.getValue()).append(";");
			}
		}
		return sb.toString();
	}

	private String buildPersistedString(ExcelConnection connection)
	{
		StringBuilder sb = new StringBuilder();
		for (String name : connection.getPropertyNames())
		{
			// Keeps only connection properties whose name starts with _persist_ and whose value is
			// non-empty, encoding each value with ValueEncoder; no URL prefix is added, because
			// testConnection appends this to the visible string.
			if (name != null && name.startsWith("_persist_"))
			{
				String value = connection.getProperty(name);
				if (!StringUtils.isNullOrEmpty(value))
				{
					sb.append(name).append("=").append(ValueEncoder.encode(value)).append(";");
				}
			}
		}
		return sb.toString();
	}


	/**
	 * Represents a connection property object.
	 */
	class ConnectionProperty
	{
		private final String category;
		private final String name;
		private final String type;
		private final String dataType;
		private final String defaultValue;
		private final String[] choices;
		private final String hint;
		private final boolean required;
		private final boolean hasChoices;
		private final boolean masked;

		/**
		 * Set by setValue and returned by getValue only once modified is true.
		 */
		private Object value;
		/**
		 * Only ever set to true and never cleared, so a property set back to its default stays
		 * modified and remains in the visible string.
		 */
		private boolean modified;

		public ConnectionProperty(
			String category,
			String name,
			String type,
			String dataType,
			String defaultValue,
			String choices,
			String hint,
			boolean required,
			boolean masked)
		{
			// initialize members
			this.category = StringUtils.isNullOrEmpty(category) ? "Misc" : category;
			this.name = name;
			this.type = type;
			this.dataType = dataType;
			// For Boolean properties the default is capitalized to match the True/False choices;
			// for example, "true" becomes "True".
			this.defaultValue = (StringUtils.isEqual(this.dataType, "Boolean")) ?
				(defaultValue.substring(0, 1).toUpperCase() + defaultValue.substring(1)) :
				defaultValue;
			// Other properties split their comma-separated choices. Text without commas yields a
			// single element, so hasChoices is false and getChoices returns the default instead.
			this.choices = (StringUtils.isEqual(this.dataType, "Boolean")) ? new String[] { "True", "False" } : choices.split(",");
			this.hasChoices = this.choices.length > 1;
			this.hint = hint;
			this.required = required;
			this.masked = masked;
		}

		public void setValue(Object value)
		{
			this.value = value;

			// The value is cast to String, so a non-String value throws ClassCastException; the
			// comparison is against the normalized default.
			if (!StringUtils.isEqual((String)this.value, defaultValue))
			{
				modified = true;
			}
		}

		public String getName()
		{
			return name;
		}

		public boolean isModified()
		{
			return modified;
		}

		public Object getValue()
		{
			// Returns the default until a value differing from it has been set.
			return modified ? value : defaultValue;
		}

		public Object getChoices()
		{
			// A one-entry choice list is not offered as choices; the default is returned in its
			// place.
			return hasChoices ? choices : defaultValue;
		}
	}

	/**
	 * Implements multiple rows hint drawing in a read-only JTextArea.
	 */
	class HintArea extends JTextArea
	{
		public HintArea(String text)
		{
			super(text);

			setRows(3);
		}

		@Override
		public void updateUI()
		{
			// updateUI runs from the JTextArea constructor and on each look-and-feel change, which
			// resets these settings; re-applying them here keeps the area looking like a
			// read-only, wrapping label.
			super.updateUI();
			setLineWrap(true);
			setHighlighter(null);
			setSelectedTextColor(Color.BLACK);
			setSelectionColor(Color.WHITE);
			setEditable(false);
			setBorder(UIManager.getBorder("Label.border"));
			setFont(UIManager.getFont("Label.font"));
			setBackground(UIManager.getColor("Label.background"));
			setForeground(UIManager.getColor("Label.foreground"));
		}

		public void setRowCount(int rows)
		{
			setRows(rows);
			// Re-applies the label styling after changing the row count.
			updateUI();
		}
	}

	/**
	 * Translator for the dialog's messages. The dialog passes literal texts equal to these
	 * constants, and they work as keys because Hashtable lookups use string equality.
	 */
	static class Messages implements Translator
	{
		public static final String MSG_OPEN_FAILED = "Failed to open connection dialog.\r\nError: {0}";
		public static final String MSG_TEST_FAILED = "Test connection failed.\r\nError: {0}";
		public static final String MSG_TEST_OK = "Test connection successfully.";
		public static final String MSG_HELP_FAILED = "Failed to open help file, please open it manually.\r\n{0}";
		public static final String MSG_CLIPBOARD_FAILED = "Failed to copy the connection string to clipboard.\r\n{0}";
		public static final String MSG_HEADLESS = "It can't display the UI in a headless machine.";

		public static Messages INSTANCE = new Messages();

		/**
		 * Translations table.
		 */
		private Hashtable<String, String> table = null;

		/**
		 * Default constructor (builds the translations table).
		 */
		protected Messages()
		{
			// Each key maps to identical text, so a default-locale translation leaves every
			// message unchanged.
			table = new Hashtable<String, String>();
			table.put(MSG_OPEN_FAILED, "Failed to open connection dialog.\r\nError: {0}");
			table.put(MSG_TEST_FAILED, "Test connection failed.\r\nError: {0}");
			table.put(MSG_TEST_OK, "Test connection successfully.");
			table.put(MSG_HELP_FAILED, "Failed to open help file, please open it manually.\r\n{0}");
			table.put(MSG_CLIPBOARD_FAILED, "Failed to copy the connection string to clipboard.\r\n{0}");
			table.put(MSG_HEADLESS, "It can't display the UI in a headless machine.");
		}

		/**
		 * Translates a message for the given locale.
		 */
		@Override
		public String translate(String locale, String msg)
		{
			String translatedString = msg;
			// Only the default locale, compared case-insensitively, consults the table; other
			// locales, and keys missing from it, return msg unchanged.
			if (locale.equalsIgnoreCase(Localizer.defaultLocale))
			{
				String newString = table.get(msg);
				if (newString != null)
				{
					translatedString = newString;
				}
			}
			return translatedString;
		}

		public static String format(String msg, Object... params)
		{
			// Uses the shared INSTANCE as the translator passed to Localizer.format.
			return Localizer.format(INSTANCE, msg, params);
		}

		public static ExcelException formatWithCode(String errorCode, String msg, Object... params)
		{
			// Like format, but returns an ExcelException carrying errorCode, built by
			// Localizer.createException.
			return Localizer.createException(INSTANCE, errorCode, msg, params);
		}
	}

}
