/*
 * Stores a downloaded card list in the local database on a background thread while driving the
 * update screen's progress bar. For each card it links the card to every topic already stored,
 * deletes the answers currently stored for it and collects its new answers. Cards, card-topic
 * links and answers are then saved in that order. When the work ends, successfully or after a
 * caught error, the bar is set to full and the InternetController is told through cardSaveDone.
 */
package ch.velvania.database;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import ch.velvania.activities.UpdateActivity;
import ch.velvania.controler.DataController;
import ch.velvania.controler.InternetController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.Topic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Async Task for saving Data
 * 
 */
public class CardSaveTask extends AsyncTask<String, Integer, String> {
	private Context context;

	private List<Card> cards;

	private InternetController internetControler;

	public CardSaveTask(Context cContext, List<Card> mCards,
			InternetController controller) {
		context = cContext;
		cards = mCards;
		internetControler = controller;
	}

	/**
	 * The system calls this to perform work in a worker thread and delivers it
	 * the parameters given to AsyncTask.execute()
	 */
	protected String doInBackground(String... urls) {
		List<CardTopic> cardTopic = new ArrayList<>();
		List<Answer> answers = new ArrayList<>();
		try {
			Card card;
			int all = cards.size();
			int part = 0;
			for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext();) {
				card = iterator.next();

				part++;
				// Percentage of cards handled so far; with 4 cards this publishes 25, 50, 75 and
				// 100. An empty list never enters the loop, so there is no division by zero.
				publishProgress(part * 100 / all);
                
				if (card.getTopics() != null) {
					for (Integer topicID : card.getTopics()) {
						Topic topic = DataController.getInstance(context)
								.loadTopicsFromDBWhereId(topicID);
						// Topic IDs with no stored topic are skipped, so no link is built to a
						// missing topic.
						if (topic != null) {
							cardTopic.add(new CardTopic(card, topic));
						}
					}
				}
                
                if (card.getAnswers() != null) {
                    DataController.getInstance(context).deleteAnswers(DataController.getInstance(context).getCardAnswers(card));
                    answers.addAll(card.getAnswers());
                }

			}

			DataController.getInstance(context).saveCardsToDBwithInfo(cards,
					context);

			DataController.getInstance(context).saveCardTopicsToDBwithInfo(
					cardTopic);
            
            DataController.getInstance(context).saveCardAnswersToDB(answers);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread and shows the saving progress.
	 */
	protected void onProgressUpdate(Integer... progress) {
		// Maps the 0 to 100 save percentage onto 60 to 90 of the bar; for example, 25% gives (int)
		// 7.5 + 60 = 67. The context must be an Activity for the cast below, and UpdateActivity's
		// static views must already exist.
		UpdateActivity.progressBar.setProgress((int) (progress[0] * 0.3) + 60);
		final String progressText = context.getResources().getString(
				R.string.progressData)
				+ " (" + progress[0] + "%)";
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// update a UI component
				UpdateActivity.progressText.setText(progressText);
			}
		});

	}

	/**
	 * The system calls this to perform work in the UI thread and delivers the
	 * result from doInBackground()
	 */
	protected void onPostExecute(String result) {
		UpdateActivity.progressBar.setProgress(100);
		final String progressText = context.getResources().getString(
				R.string.pleaseWait);
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// update a UI component
				UpdateActivity.progressText.setText(progressText);
			}
		});
		internetControler.cardSaveDone();

	}
}
