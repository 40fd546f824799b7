package dratatro.base;

import java.util.Map;

/**
 * Holds one quiz from the settings file: the image and keyword shown above the question, the
 * question, its answers and the photo shown after answering.
 */
public class QuizData {

	/** 画像のパス */
	private String imagePath = null;

	/** キーワード */
	private String keyword = null;

	/** 写真のパス */
	private String photoPath = null;

	/** 質問 */
	private String question = null;

	/** 回答マップ（キーは回答、値が"true"なら正解） */
	private Map<String, String> answerMap = null;

	/**
	 * 画像のパスを取得します。
	 *
	 * @return 画像のパス
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * 画像のパスを設定します。
	 *
	 * @param imagePath 画像のパス
	 */
	public void setImagePath(final String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * キーワードを設定します。
	 *
	 * @param keyword キーワード
	 */
	public void setKeyword(final String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 写真のパスを取得します。
	 *
	 * @return 写真のパス
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	/**
	 * 写真のパスを設定します。
	 *
	 * @param photoPath 写真のパス
	 */
	public void setPhotoPath(final String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * 質問を取得します。
	 *
	 * @return 質問
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * 質問を設定します。
	 *
	 * @param question 質問
	 */
	public void setQuestion(final String question) {
		this.question = question;
	}

	/**
	 * 回答マップを取得します。
	 *
	 * @return 回答マップ
	 */
	public Map<String, String> getAnswerMap() {
		return answerMap;
	}

	/**
	 * 回答マップを設定します。
	 *
	 * @param answerMap 回答マップ
	 */
	public void setAnswerMap(final Map<String, String> answerMap) {
		this.answerMap = answerMap;
	}

}
