package ch.velvania.utils;

import android.content.Context;

import ch.velvania.controler.DataController;
import ch.velvania.model.Topic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TopicHelper {

	/**
	 * Hole dir alle Topics die ein Parent in der Hierarchie teilen
	 *
	 * @param context
	 * @param list
	 * @param parentID
	 * @return List<Topic>
	 */
	private static List<Topic> getSiblingTopicsList(int parentID, List<Topic> list, Context context) {

		try {
			// Appends to the given list. On SQLException the list is returned without the loaded
			// topics.
			list.addAll(DataController.getInstance(context).loadTopicsFromDBWhereParentId(parentID));
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Für jede Ebene des Parent wird eine Liste aller Zugehörigen Topics gefüllt
	 * Die müssen alle Selectiert sein. Ansonsten wird der .. Parent auf unselectiert gesetzt
	 *
	 * @param parentID
	 * @param updatePlayed -- soll dieser Aufruf auch für die Updates des Playstatus verantwortlich sein?
	 * @param context
	 */
	public static void countAllItemsForParents(int parentID, Context context, boolean updatePlayed) {
		// parentID of 0 or less does nothing. Otherwise each level is processed, climbing until a
		// parent has parentId 0.
		if (parentID > 0) {
			try {
				int anzahlSelection;
				int anzahlAll;
				int anzahlStates4;
				// fuer jede Hierarchiestufe einzeln
				do {
					anzahlSelection = 0;
					anzahlAll = 0;
					anzahlStates4 = 0;
					//Alle mit parentID durchgehen um einen Überblick über die States zu bekommen
					for (Topic t : getSiblingTopicsList(parentID, new ArrayList<Topic>(), context)) {
						// A sibling counts as selected if isSelected() is true or its status is 2.
						if (t.isSelected() || t.getSelectedStatus() == 2)
							anzahlSelection++;

						if (t.getSelectedStatus() == 4)
							anzahlStates4 = 1;

						anzahlAll++;

						//hier einen Status-Update der PlaySelects des Topics
						if (updatePlayed) {
							switch (DataController.getInstance(context).loadTopicStatus(t)) {
								case NEW:
									t.setPlayedStatus(0);
									break;
								case INITIATED:
									t.setPlayedStatus(1);
									break;
								case ONETIMEDONE:
									t.setPlayedStatus(2);
									break;
							}
							DataController.getInstance(context).updateTopic(t);
						}
					}
					Topic mParent = DataController.getInstance(context).loadTopicsFromDBWhereId(parentID);
					int selectedStatus;
					int evaluate4Parent;

					// Worked example: 0 of 5 selected gives 3, 5 of 5 gives 2, 3 of 5 gives 4.
					// With no siblings, 0 == 0, so the parent gets 2.
					if (anzahlSelection == 0)
						evaluate4Parent = 3;//alle unselected, da summe=0
					else
						evaluate4Parent = 4;

					if (anzahlSelection == anzahlAll)
						selectedStatus = 2;//alle selected, summe = absolut anzahl verfuegbarer Questions
					else
						selectedStatus = evaluate4Parent;

					if (anzahlStates4 == 0) {
						mParent.setSelectedStatus(selectedStatus);
					} else {
						mParent.setSelectedStatus(4);
					}

					//hier einen Status-Update der PlaySelects
					if (updatePlayed) {
						switch (DataController.getInstance(context).loadTopicStatus(mParent)) {
							case NEW:
								mParent.setPlayedStatus(0);
								break;
							case INITIATED:
								mParent.setPlayedStatus(1);
								break;
							case ONETIMEDONE:
								mParent.setPlayedStatus(2);
								break;
						}
					}
					// The parent's selected status is written even when updatePlayed is false.
					DataController.getInstance(context).updateTopic(mParent);
					// The next pass works on the parent's siblings and the parent's own parent.
					parentID = mParent.getParentId();
				} while (parentID != 0);// soweit hochklettern bis root erreicht
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Für jede Ebene des Parent wird der Playstatus aller Zugehörigen Topics
	 * und des Parent selbst aktualisiert
	 *
	 * @param parentID
	 * @param context
	 */
	public static void refreshPlayedItemsForParents(int parentID, Context context) {
		// Same climb as countAllItemsForParents, but only the played status is refreshed. Selected
		// status is left unchanged.
		if (parentID > 0) {
			try {
				// fuer jede Hierarchiestufe einzeln
				do {
					//Alle mit parentID durchgehen
					for (Topic t : getSiblingTopicsList(parentID, new ArrayList<Topic>(), context)) {
						//hier einen Status-Update der PlaySelects des Topics
						switch (DataController.getInstance(context).loadTopicStatus(t)) {
							case NEW:
								t.setPlayedStatus(0);
								break;
							case INITIATED:
								t.setPlayedStatus(1);
								break;
							case ONETIMEDONE:
								t.setPlayedStatus(2);
								break;
						}
						DataController.getInstance(context).updateTopic(t);
					}
					Topic mParent = DataController.getInstance(context).loadTopicsFromDBWhereId(parentID);

					//hier einen Status-Update der PlaySelects
					switch (DataController.getInstance(context).loadTopicStatus(mParent)) {
						case NEW:
							mParent.setPlayedStatus(0);
							break;
						case INITIATED:
							mParent.setPlayedStatus(1);
							break;
						case ONETIMEDONE:
							mParent.setPlayedStatus(2);
							break;
					}
					DataController.getInstance(context).updateTopic(mParent);
					parentID = mParent.getParentId();
				} while (parentID != 0);// soweit hochklettern bis root erreicht
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
