package telvozo;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankSlot;
import com.solvato.telvozo.main.SampleSlotButton;
import com.solvato.telvozo.main.SlotSelection;

/**
 * Sidebar of the edit mode: the properties of the shown bank and an editor for the selected slot
 * (the first one of the slot selection).
 */
public class BankView extends JXTaskPaneContainer implements ListSelectionListener {

	private final MainFrame			frame;
	private final JXTaskPane		propertiesPane	= new JXTaskPane();
	private final JXTaskPane		taskPane		= new JXTaskPane();
	private final SlotEditorPanel	editorPanel;
	private final JLabel			nameLabel		= new JLabel(" ");
	private final JLabel			sizeLabel		= new JLabel(" ");
	private final JLabel			fileLabel		= new JLabel(" ");

	/**
	 * Built inside MainFrame's constructor, after the slot panel.
	 */
	public BankView (MainFrame frame) {

		this.frame = frame;
		propertiesPane.setTitle(LocaleResources.getInstance().getString("bankview/taskpane[@id='bank']/title"));
		JPanel properties = new JPanel(new MigLayout("wrap 2, ins 4", "[][grow,fill]", ""));
		properties.setOpaque(false);
		addRow(properties, "Name", "bankview/jlabel[@id='name']", nameLabel);
		addRow(properties, "Size", "bankview/jlabel[@id='size']", sizeLabel);
		addRow(properties, "File", "bankview/jlabel[@id='file']", fileLabel);
		propertiesPane.add(properties);
		// MainFrame expands it while the sidebar is hidden; an animated pane would keep the height
		// of its last animated collapse there.
		propertiesPane.setAnimated(false);

		taskPane.setTitle(LocaleResources.getInstance().getString("bankview/taskpane[@id='slot']/title"));
		editorPanel = new SlotEditorPanel(frame);
		taskPane.add(editorPanel);

		add(propertiesPane);
		add(taskPane);
		SlotSelection.selectionModel.addListSelectionListener(this);
	}

	/** Adds a localised caption and its value component to the panel. */
	static void addRow (JPanel panel, String text, String path, JComponent value) {

		JLabel label = new JLabel(text);
		LocaleResources.getInstance().configure(label, path);
		panel.add(label);
		panel.add(value);
	}

	/**
	 * The slot of the first selected slot button, or null without a selection.
	 */
	public SampleBankSlot getSelection () {

		int index = SlotSelection.selectionModel.getMinSelectionIndex();
		SampleSlotButton button = index < 0 ? null : frame.getSlotPanel().getSlotPanel(index);
		return button == null ? null : button.getSlot();
	}

	public JXTaskPane getPropertiesPane () {

		return propertiesPane;
	}

	public JXTaskPane getTaskPane () {

		return taskPane;
	}

	public SlotEditorPanel getEditorPanel () {

		return editorPanel;
	}

	/**
	 * Shows the slot's values again if it is the one being edited.
	 */
	public void refreshSlot (SampleBankSlot slot) {

		if (slot != null && slot == editorPanel.getSlot()) {
			editorPanel.setSlot(slot);
		}
	}

	public void setBank (SampleBank bank) {

		nameLabel.setText(bank.getName());
		sizeLabel.setText(bank.getCols() + " x " + bank.getRows());
		File file = bank.getFile();
		fileLabel.setText(file == null ? " " : file.getName());
		editorPanel.setSlot(getSelection());
	}

	@Override
	public void valueChanged (ListSelectionEvent e) {

		if (!e.getValueIsAdjusting()) {
			editorPanel.setSlot(getSelection());
		}
	}
}
